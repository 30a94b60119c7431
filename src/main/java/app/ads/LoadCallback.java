/*
 * Bridges the platform's interstitial load callback to the Completable emitter made in
 * InterstitialLoader.loadAd, storing a loaded ad on the loader and turning failures into
 * AdException for the retry policy.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.reactivex.CompletableEmitter;

class LoadCallback extends InterstitialAdLoadCallback {

    final InterstitialLoader loader;
    final CompletableEmitter emitter;

    LoadCallback(InterstitialLoader loader, CompletableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // A disposed emitter means the load was cancelled or timed out, so a late ad is dropped
        // instead of stored.
        if (emitter.isDisposed()) return;

        loader.interstitialAd = ad;
        // Must follow the assignment, because notifyResponse reads interstitialAd to attach the
        // paid-event listener.
        loader.notifyResponse(ad.getResponseInfo());
        emitter.onComplete();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (emitter.isDisposed()) return;

        loader.logErrorEvent("failed_load_inter", loadAdError.getCode(), loadAdError.getMessage());
        // Logged before emitting, so every failed attempt, including retried ones, produces a
        // failed_load_inter event.
        emitter.onError(new AdException(loadAdError));
    }
}
