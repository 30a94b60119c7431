/*
 * Stand-in for Google Mobile Ads' AppOpenAd: c(..) loads (always succeeds, later on the main
 * thread), a() response info, d(..) full-screen callback, e(..) paid listener, f(activity) shows.
 */
package i5;

import android.app.Activity;
import android.content.Context;

import ads.OnPaidEventListener;
import g5.FullScreenAd;
import g5.StandIn;
import g5.f_2;
import g5.l_2;
import g5.u_2;

public class a_2 extends FullScreenAd {

    public static void c(Context context, String adUnitId, f_2 request, a_3 callback) {
        StandIn.post(() -> callback.b(new a_2()));
    }

    public u_2 a() {
        return responseInfo();
    }

    public void d(l_2 callback) {
        setCallback(callback);
    }

    public void e(OnPaidEventListener listener) {
        setPaidListener(listener);
    }

    public void f(Activity activity) {
        showOn(activity);
    }

    /** The app-open load callback. */
    public abstract static class a_3 extends ads.AdLoadCallback<a_2> {
    }
}
