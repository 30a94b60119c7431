/*
 * Shared part of the Google Mobile Ads stand-in: results are delivered later on the main thread,
 * as the SDK does, and every impression carries the same neutral value (no network, no ad content).
 */
package g5;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    private StandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static h_2 impressionValue() {
        return new h_2("USD", 0, 0L);
    }

    public static u_2 responseInfo() {
        return new u_2(com.google.ads.mediation.admob.AdMobAdapter.class.getName());
    }
}
