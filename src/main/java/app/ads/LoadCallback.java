package app.ads;

import g5.m_2;
import io.reactivex.CompletableEmitter;

/**
 * Bridges the ad load result to the emitter; results for a disposed emitter are dropped, so a
 * cancelled load stores no ad.
 */
class LoadCallback extends q5.b_2 {

    final InterstitialLoader loader;
    final CompletableEmitter emitter;

    LoadCallback(InterstitialLoader loader, CompletableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void b(q5.a_2 ad) {
        if (emitter.isDisposed()) return;

        // The ad is stored before the emitter completes so onLoadSucceeded and any waiting show
        // find it.
        loader.interstitialAd = ad;
        loader.notifyResponse(ad.a());
        emitter.onComplete();
    }

    @Override
    public void a(m_2 loadAdError) {
        if (emitter.isDisposed()) return;

        loader.logErrorEvent("failed_load_inter", loadAdError.a(), loadAdError.c());
        emitter.onError(new AdException(loadAdError));
    }
}
