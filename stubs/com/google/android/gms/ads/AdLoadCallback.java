/* Stand-in for Google Mobile Ads' AdLoadCallback: onAdFailedToLoad(error) when a load fails, onAdLoaded(ad) when it succeeds. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded(AdT ad) {
    }
}
