/*
 * Relays full-screen events of one shown interstitial. Dismissal completes and a show failure
 * errors the show emitter, and both clear the loader's ad so the next show needs a new load.
 * Impressions and clicks are logged under the action name, and the shown event goes to the show
 * listener.
 */
package app.ads;

import app.analytics.AdEventLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import io.reactivex.CompletableEmitter;

class ShowCallback extends FullScreenContentCallback {

    final InterstitialLoader loader;
    final String actionName;
    final CompletableEmitter emitter;
    final InterstitialLoader.ShowListener showListener;

    ShowCallback(InterstitialLoader loader, String actionName, CompletableEmitter emitter, InterstitialLoader.ShowListener showListener) {
        this.loader = loader;
        this.actionName = actionName;
        this.emitter = emitter;
        this.showListener = showListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Events arriving after destroy disposed the show are ignored, leaving the loader's state
        // untouched.
        if (emitter.isDisposed()) return;

        loader.interstitialAd = null;
        emitter.onComplete();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (emitter.isDisposed()) return;

        loader.logErrorEvent("failed_show_inter", adError.getCode(), adError.getMessage());
        loader.interstitialAd = null;
        emitter.onError(new AdLoadException(adError));
    }

    /**
     * Impression, click and shown events have no disposal check, so they are still delivered after
     * the show task was disposed.
     */
    @Override
    public void onAdImpression() {
        loader.adEvents.logAdImpression(AdEventLogger.AdFormat.INTERSTITIAL, loader.adUnitId, actionName);
    }

    @Override
    public void onAdClicked() {
        loader.adEvents.logAdClick(AdEventLogger.AdFormat.INTERSTITIAL, loader.adUnitId, actionName);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        showListener.onFullScreenShown();
    }
}
