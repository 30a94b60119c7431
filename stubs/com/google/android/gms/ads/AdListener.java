/* Stand-in for Google Mobile Ads' AdListener: onAdFailedToLoad(error), onAdImpression(), onAdClicked(). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
