package app.ads;

import android.app.Activity;
import android.os.Bundle;

import app.analytics.AdEventDispatcher;
import app.analytics.AdEventLogger;

import g5.a_2;
import g5.l_2;
import g5.m_2;

/**
 * The interstitial shown over the splash: showAd loads it and tells the listener when it is ready,
 * show presents it, and its dismissal lets the caller go on.
 */
public class RewardedAdManager {

    private final String adUnitId;
    private final AdEventDispatcher analytics;
    private final PaidImpressionReporter adReporter;
    private final AdEventLogger adEvents;
    private q5.a_2 interstitialAd;
    private Listener listener;

    public RewardedAdManager(String adUnitId, AdEventDispatcher analytics, PaidImpressionReporter adReporter,
                             AdEventLogger adEvents) {
        this.adUnitId = adUnitId;
        this.analytics = analytics;
        this.adReporter = adReporter;
        this.adEvents = adEvents;
    }

    public interface Listener {
        void onDismissed();
        void onError(Throwable throwable);
        void onReady();
        void onShowError(Throwable throwable);
    }

    /** Loads the ad; the listener hears onReady, or onError when the load fails. */
    public void showAd(Activity activity, Listener listener) {
        this.listener = listener;
        g5.f_2 request = AdRequestFactory.createAdRequest(activity).c();
        q5.a_2.b(activity, adUnitId, request, new q5.b_2() {
            @Override
            public void b(q5.a_2 ad) {
                interstitialAd = ad;
                ad.e(adValue -> adReporter.reportInterstitialImpression(ad, adUnitId, adValue, "", ad.a()));
                listener.onReady();
            }

            @Override
            public void a(m_2 loadAdError) {
                logError("failed_load_inter", loadAdError);
                listener.onError(new AdException(loadAdError));
            }
        });
    }

    /** Shows the loaded ad once; without one nothing happens. */
    public void show(Activity activity) {
        q5.a_2 ad = interstitialAd;
        if (ad == null) return;
        interstitialAd = null;
        ad.c(new l_2() {
            @Override
            public void a() {
                adEvents.logAdClick(AdEventLogger.AdFormat.INTERSTITIAL, adUnitId, "splash");
            }

            @Override
            public void b() {
                if (listener != null) listener.onDismissed();
            }

            @Override
            public void c(a_2 adError) {
                logError("failed_show_inter", adError);
                if (listener != null) listener.onShowError(new AdLoadException(adError));
            }

            @Override
            public void d() {
                adEvents.logAdImpression(AdEventLogger.AdFormat.INTERSTITIAL, adUnitId, "splash");
            }
        });
        ad.f(activity);
    }

    private void logError(String event, a_2 error) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", error.a());
        bundle.putString("error_message", error.c());
        analytics.logEvent(event, bundle);
    }
}
