/*
 * Places an adaptive anchored banner AdView in a host FrameLayout and drives its loading and
 * visibility. attach must run first: it creates the view, sets the unit id and paid-event
 * listener, and sizes the container. updateVisibility then either starts a load through showBanner
 * or hides the banner, and the bannerShown flag links showBanner and hideBanner so a load starts
 * only once per shown period. Failed loads are retried while a network is connected, and
 * impressions, clicks and paid events go to the SDK's tracking and reporting components.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.analytics.AdEventLogger;
import app.core.TerraSdk;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.lanbelix.sdk.api.NativeDtLibrary;

public class BannerAd {

    private final Context context;
    private final AdComponents components;
    /**
     * Created in attach; each lifecycle method checks it for null, so they do nothing before
     * attach.
     */
    private AdView bannerView;
    /**
     * Counts retries over the banner's whole life; it is only ever incremented in this class, so
     * three retries in total exhaust it.
     */
    private int retryCount = 0;
    private FrameLayout container;

    /**
     * True from showBanner until the next hideBanner; it keeps repeated show calls from issuing
     * another load request.
     */
    private boolean bannerShown = false;

    public BannerAd(Context context, AdComponents components) {
        this.context = context;
        this.components = components;
    }

    /**
     * Besides resuming the view this hides the banner and its container, so the caller must call
     * updateVisibility again to show and reload it.
     */
    public void resume() {
        if (bannerView != null) {
            bannerView.resume();
            hideBanner(true);
        }
    }

    public void pause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Must run before updateVisibility, because showBanner and hideBanner use bannerView and
     * container without null checks; a second call adds another AdView to the container and
     * replaces the field.
     */
    public void attach(FrameLayout container) {
        this.container = container;
        this.bannerView = new AdView(context);
        NativeDtLibrary nativeLibrary = new NativeDtLibrary();
        // The configured banner id goes through NativeDtLibrary.admobDecode, and the result serves
        // both as the unit id and in paid-event reports.
        String unitIdBanner = nativeLibrary.admobDecode(TerraSdk.getInstance().getAdConfig().getBannerId(), context);
        bannerView.setOnPaidEventListener(adValue -> onPaidEvent(unitIdBanner, adValue));
        bannerView.setAdUnitId(unitIdBanner);
        container.addView(bannerView);
        AdSize adSize = buildAdSize();
        bannerView.setAdSize(adSize);
        // Reserving the banner's pixel height up front lets the container keep its size before the
        // ad arrives.
        container.setMinimumHeight(adSize.getHeightInPixels(context));
    }

    private void showBanner(){
        if(bannerShown)
            return;

        bannerShown = true;
        bannerView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        AdRequest adRequest = AdRequestFactory.createAdRequest(context).build();
        bannerView.loadAd(adRequest);

        AdEventLogger adEventLogger = new AdEventLogger(TerraSdk.getInstance().getEventTracker());

        // A new listener, with its own AdEventLogger, replaces the old one on each show.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                int errorCode = loadAdError.getCode();
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", errorCode);
                TerraSdk.getInstance().getEventTracker().logEvent("failed_load_banner", bundle);

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    // No connection: do not retry

                    return;
                }

                // Invalid-request errors are not retried; other codes load again with a new
                // request while retryCount is below 3, and the log prints the count before it is
                // incremented, so the retries read 0, 1 and 2 and a fourth failure stops.
                if (errorCode != AdRequest.ERROR_CODE_INVALID_REQUEST && retryCount < 3) {
                    AdRequest adRequest = AdRequestFactory.createAdRequest(context).build();
                    bannerView.loadAd(adRequest);
                    Log.d("TerraSDK", "Retrying to load banner " + retryCount + " time");
                    retryCount++;
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                adEventLogger.logAdImpression(AdEventLogger.AdFormat.BANNER, bannerView.getAdUnitId(), "");
            }


            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adEventLogger.logAdClick(AdEventLogger.AdFormat.BANNER, bannerView.getAdUnitId(), "");
            }
        });
    }

    private AdSize buildAdSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, the unit the adaptive size API takes: for example 1080 px at
        // density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(context, adWidth);
    }

    public interface BannerListener {

    }

    /**
     * Nothing happens until isReadyToShow is true; disabled ads or a disallowed network hide both
     * banner and container. needHideBefore hides only the view first, which clears bannerShown so
     * showBanner issues a fresh load.
     */
    public void updateVisibility(boolean isReadyToShow, boolean allAdDisabled, boolean isNetWorkAllowed, BannerListener listener, boolean needHideBefore) {
        if (!isReadyToShow) return;

        if (allAdDisabled) {
            hideBanner(true);
            return;
        }
        if (isNetWorkAllowed) {
            if (needHideBefore) {
                hideBanner(false);
            }
            showBanner();
        } else {
            hideBanner(true);
        }
    }

    /**
     * The view is hidden only if it was shown, but the container is hidden whenever hideContainer
     * is true, even if no banner was shown.
     */
    private void hideBanner(boolean hideContainer) {
        if(bannerShown) {
            bannerShown = false;
            bannerView.resume();
            bannerView.setVisibility(View.GONE);
        }

        if(hideContainer)
            container.setVisibility(View.GONE);
    }

    /**
     * Uses the unit id captured in attach and the view's current response info.
     */
    private void onPaidEvent(String unitId, AdValue value) {
        PaidImpressionReporter adReporter = components.getImpressionReporter();
        adReporter.reportBannerImpression(bannerView, unitId, value, "", bannerView.getResponseInfo());
    }

}
