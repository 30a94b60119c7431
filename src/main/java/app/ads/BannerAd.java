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

import com.lanbelix.sdk.api.NativeDtLibrary;

import g5.i_2;
import g5.m_2;

/**
 * Adaptive banner shown in a container; attach must run before any other call, as bannerView and
 * container are used unchecked.
 */
public class BannerAd {

    private final Context context;
    private final AdComponents listener;
    private i_2 bannerView;
    private int retryCount = 0;
    private FrameLayout container;

    private boolean bannerShown = false;

    public BannerAd(Context context, AdComponents listener) {
        this.context = context;
        this.listener = listener;
    }

    public void resume() {
        if (bannerView != null) {
            // Resuming also hides the banner and container; it comes back only through
            // updateVisibility.
            bannerView.a();
            hideBanner(true);
        }
    }

    public void pause() {
        if (bannerView != null) {
            bannerView.c();
        }
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.d();
        }
    }

    public void attach(FrameLayout container) {
        this.container = container;
        this.bannerView = new i_2(context);
        NativeDtLibrary nt = new NativeDtLibrary();
        String unitIdBanner = nt.admobDecode(TerraSdk.getInstance().getAdConfig().getNotificationIconId(), context);
        bannerView.setOnPaidEventListener(adValue -> onPaidEvent(unitIdBanner, adValue));
        bannerView.setAdUnitId(unitIdBanner);
        container.addView(bannerView);
        g5.g_2 adSize = buildAdSize();
        bannerView.setAdSize(adSize);
        // Reserves the banner height up front so the layout does not jump when the ad arrives.
        container.setMinimumHeight(adSize.c(context));
    }

    /**
     * The bannerShown flag keeps repeated calls from issuing duplicate requests.
     */
    private void showBanner(){
        if(bannerShown)
            return;

        bannerShown = true;
        bannerView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        g5.f_2 adRequest = AdRequestFactory.createAdRequest(context).c();
        bannerView.b(adRequest);

        AdEventLogger adEventLogger = new AdEventLogger(TerraSdk.getInstance().getEventTracker());

        // The listener is set after the request starts, so a result arriving before it would be
        // missed.
        bannerView.setAdListener(new g5.c_2() {
            @Override
            public void h(m_2 loadAdError) {
                int error = loadAdError.a();
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", error);
                TerraSdk.getInstance().getEventTracker().logEvent("failed_load_banner", bundle);

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    // No connection: do not retry

                    return;
                }

                // Up to three retries per instance; the counter is never reset, so later failures
                // after three retries are not retried.
                if (error != 1 && retryCount < 3) {
                    g5.f_2 adRequest = AdRequestFactory.createAdRequest(context).c();
                    bannerView.b(adRequest);
                    Log.d("TerraSDK", "Retrying to load banner " + retryCount + " time");
                    retryCount++;
                }
            }

            @Override
            public void k() {
                super.k();
                adEventLogger.logAdImpression(AdEventLogger.AdFormat.BANNER, bannerView.getAdUnitId(), "");
            }


            @Override
            public void s() {
                super.s();
                adEventLogger.logAdClick(AdEventLogger.AdFormat.BANNER, bannerView.getAdUnitId(), "");
            }
        });
    }

    private g5.g_2 buildAdSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp: a 1080 px screen at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        return g5.g_2.a(context, adWidth);
    }

    public interface BannerListener {

    }

    /**
     * Nothing changes until the caller is ready; disabling all ads wins over network state.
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
     * The container may be hidden without the banner being shown; false keeps its reserved space.
     */
    private void hideBanner(boolean hideContainer) {
        if(bannerShown) {
            bannerShown = false;
            bannerView.a();
            bannerView.setVisibility(View.GONE);
        }

        if(hideContainer)
            container.setVisibility(View.GONE);
    }

    private void onPaidEvent(String unitId, g5.h_2 value) {
        PaidImpressionReporter adReporter = listener.getAdEventHandler();
        adReporter.reportBannerImpression(bannerView, unitId, value, "", bannerView.getResponseInfo());
    }

}
