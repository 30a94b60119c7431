/*
 * Handles a single AdMob interstitial for the splash. loadAd stores the listener, and on success
 * the ad, whose paid events go to the impression reporter. show takes that stored ad once. It
 * sends clicks and impressions, tagged "splash", to the ad event log, and sends dismissal or a
 * show failure back to the saved listener. Load and show failures are also sent as analytics
 * events with the error's code and message. Call loadAd before show, because show needs both the
 * stored ad and the saved listener.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;

import app.analytics.AdEventDispatcher;
import app.analytics.AdEventLogger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial shown over the splash: loadAd loads it and tells the listener when it is ready,
 * show presents it, and its dismissal lets the caller go on.
 */
public class RewardedAdManager {

    private final String adUnitId;
    private final AdEventDispatcher analytics;
    private final PaidImpressionReporter adReporter;
    private final AdEventLogger adEvents;
    /**
     * Set only by a successful load and cleared by show, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * The listener from the latest loadAd; show's callbacks report to this field, so a later
     * loadAd redirects them.
     */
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
    public void loadAd(Activity activity, Listener listener) {
        this.listener = listener;
        AdRequest request = AdRequestFactory.createAdRequest(activity).build();
        InterstitialAd.load(activity, adUnitId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The paid value is reported with an empty lifecycle string and the ad's response
                // info.
                ad.setOnPaidEventListener(adValue -> adReporter.reportInterstitialImpression(ad, adUnitId, adValue, "", ad.getResponseInfo()));
                listener.onReady();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                logError("failed_load_inter", loadAdError);
                // Load callbacks use the listener passed to this call, not the field.
                listener.onError(new AdException(loadAdError));
            }
        });
    }

    /** Shows the loaded ad once; without one nothing happens. */
    public void show(Activity activity) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) return;
        // Cleared before showing, so a second show while this ad is up does nothing.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                adEvents.logAdClick(AdEventLogger.AdFormat.INTERSTITIAL, adUnitId, "splash");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) listener.onDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                logError("failed_show_inter", adError);
                // Show failures reach the listener as AdLoadException, load failures as
                // AdException.
                if (listener != null) listener.onShowError(new AdLoadException(adError));
            }

            @Override
            public void onAdImpression() {
                adEvents.logAdImpression(AdEventLogger.AdFormat.INTERSTITIAL, adUnitId, "splash");
            }
        });
        ad.show(activity);
    }

    /**
     * Shared by load and show failures; a LoadAdError is passed here as an AdError.
     */
    private void logError(String event, AdError error) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", error.getCode());
        bundle.putString("error_message", error.getMessage());
        analytics.logEvent(event, bundle);
    }
}
