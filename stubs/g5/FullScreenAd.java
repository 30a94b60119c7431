/*
 * Shared part of the Google Mobile Ads stand-in's full-screen formats (interstitial, app open):
 * a loaded ad shows once; showing calls back shown, impression, paid event, then dismissed. A
 * second show fails with code 1 (already shown).
 */
package g5;

import android.app.Activity;

import ads.OnPaidEventListener;

public abstract class FullScreenAd {
    private final u_2 responseInfo = StandIn.responseInfo();
    private l_2 callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected final u_2 responseInfo() {
        return responseInfo;
    }

    protected final void setCallback(l_2 callback) {
        this.callback = callback;
    }

    protected final void setPaidListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    protected final void showOn(Activity activity) {
        final boolean again = shown;
        shown = true;
        StandIn.post(() -> {
            l_2 cb = callback;
            if (again) {
                if (cb != null) cb.c(new a_2(1, "The ad has already been shown."));
                return;
            }
            if (cb != null) {
                cb.e();
                cb.d();
            }
            if (paidListener != null) paidListener.onPaidEvent(StandIn.impressionValue());
            if (cb != null) cb.b();
        });
    }
}
