/*
 * Shared part of the Google Mobile Ads stand-in's full-screen formats (interstitial, app open):
 * a loaded ad shows once; showing calls back shown, impression, paid event, then dismissed. A
 * second show fails with code 1 (already shown).
 */
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private final ResponseInfo responseInfo = StandIn.responseInfo();
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected final ResponseInfo responseInfo() {
        return responseInfo;
    }

    protected final void setCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected final void setPaidListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    protected final void showOn(Activity activity) {
        final boolean again = shown;
        shown = true;
        StandIn.post(() -> {
            FullScreenContentCallback cb = callback;
            if (again) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
            if (paidListener != null) paidListener.onPaidEvent(StandIn.impressionValue());
            // Dismissed at once, unlike Google Mobile Ads, where this waits until the user closes
            // the ad.
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
