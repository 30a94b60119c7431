/*
 * Shared part of the Google Mobile Ads stand-in: results are delivered later on the main thread,
 * as the SDK does, and every impression carries the same neutral value (no network, no ad content).
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    private StandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static AdValue impressionValue() {
        return new AdValue("USD", 0, 0L);
    }

    public static ResponseInfo responseInfo() {
        return new ResponseInfo(com.google.ads.mediation.admob.AdMobAdapter.class.getName());
    }
}
