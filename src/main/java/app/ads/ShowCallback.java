package app.ads;

import app.analytics.AdEventLogger;
import g5.a_2;
import g5.l_2;
import io.reactivex.CompletableEmitter;

/**
 * Bridges full-screen events of one show to the emitter and analytics; the ad is cleared on
 * dismissal or failure because it can be shown only once.
 */
class ShowCallback extends l_2 {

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
    public void b() {
        if (emitter.isDisposed()) return;

        loader.interstitialAd = null;
        emitter.onComplete();
    }

    @Override
    public void c(a_2 adError) {
        if (emitter.isDisposed()) return;

        loader.logErrorEvent("failed_show_inter", adError.a(), adError.c());
        loader.interstitialAd = null;
        emitter.onError(new AdLoadException(adError));
    }

    /**
     * Impression and click logging ignore disposal so they are recorded even after destroy.
     */
    @Override
    public void d() {
        loader.adEvents.logAdImpression(AdEventLogger.AdFormat.INTERSTITIAL, loader.adUnitId, actionName);
    }

    @Override
    public void a() {
        loader.adEvents.logAdClick(AdEventLogger.AdFormat.INTERSTITIAL, loader.adUnitId, actionName);
    }

    @Override
    public void e() {
        showListener.onFullScreenShown();
    }
}
