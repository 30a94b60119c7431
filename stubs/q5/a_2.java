/*
 * Stand-in for Google Mobile Ads' InterstitialAd: b(..) loads (always succeeds, later on the main
 * thread), a() response info, c(..) full-screen callback, e(..) paid listener, f(activity) shows.
 */
package q5;

import android.app.Activity;
import android.content.Context;

import ads.OnPaidEventListener;
import g5.FullScreenAd;
import g5.StandIn;
import g5.f_2;
import g5.l_2;
import g5.u_2;

public class a_2 extends FullScreenAd {

    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        StandIn.post(() -> callback.b(new a_2()));
    }

    public u_2 a() {
        return responseInfo();
    }

    public void c(l_2 callback) {
        setCallback(callback);
    }

    public void e(OnPaidEventListener listener) {
        setPaidListener(listener);
    }

    public void f(Activity activity) {
        showOn(activity);
    }
}
