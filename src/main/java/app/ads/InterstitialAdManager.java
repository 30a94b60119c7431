/*
 * Loads and shows AdMob interstitials for one fixed ad unit, holding at most one loaded ad, and
 * acts as its own load callback. loadInterstitial starts a request unless an ad is already held or
 * a load is in flight. onAdLoaded stores the ad, hooks up paid-event reporting and shows the ad if
 * the caller asked. onAdFailedToLoad either retries or gives up. Showing needs the Lifecycle to be
 * resumed. After a dismissal or a failed show, the ad is cleared and the next one is preloaded
 * without showing. The listener and showAfterLoaded fields hold the latest caller's choice, and
 * the callbacks read them.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.analytics.AdEventLogger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.TimeUnit;

public class InterstitialAdManager extends InterstitialAdLoadCallback {
  /**
   * Ten seconds (10000 ms). When showing was requested, onLoadTimeout fires after this delay
   * unless a load success or a final failure removes it first.
   */
  private static final long LOAD_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

  private final Lifecycle lifecycle;
  private final AdComponents components;
  /**
   * The Handler is bound to the Looper of the thread that constructs the manager. It runs the
   * timeouts, and removeCallbacksAndMessages(null) cancels every pending one at once.
   */
  private final Handler handler = new Handler();
  private final String adUnitId;
  /**
   * retryCount counts the retries of the current request, from 0 to 3. loading blocks a second
   * request while one is pending.
   */
  private int retryCount = 0;
  private boolean loading = false;
  private boolean showAfterLoaded;
  private InterstitialAd interstitialAd;
  private InterstitialListener listener;

  public interface InterstitialListener {
    void onAdShowing();
    void onAdClosed();
    void onAdFailed();
  }

  public InterstitialAdManager(AdComponents components, Lifecycle lifecycle, String adUnitId) {
    this.lifecycle = lifecycle;
    this.components = components;
    this.adUnitId = adUnitId;
  }

  /**
   * Clears the ad before notifying the listener, then preloads the next ad with showAfterLoaded
   * false. When the lifecycle is resumed, that call also replaces the stored listener with null,
   * so later callbacks no longer reach the old one.
   */
  private void onInterstitialClosed() {
    interstitialAd = null;
    if (listener != null) {
      listener.onAdClosed();
    }
    loadInterstitial(false, null);
  }

  /**
   * When no ad is held, this starts a load that shows the ad when it arrives. onAdShowing fires
   * before the resume check, so it is reported even when the activity is not resumed; in that case
   * the ad is closed 100 ms later without being shown.
   */
  private void displayInterstitial() {
    if (interstitialAd != null) {
      Log.d("NovaKit", "displayInterstitial");

      if (listener != null) {
        listener.onAdShowing();
      }
      if (lifecycle.isResumed()) {
        Log.d("NovaKit", "displayInterstitial: application is resumed");

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdClicked() {
            super.onAdClicked();
            components.getAdEventLogger().logAdClick(AdEventLogger.AdFormat.INTERSTITIAL, adUnitId, "");
          }

          @Override
          public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            Log.d("NovaKit", "onInterAdClosed");
            onInterstitialClosed();
          }

          @Override
          public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            Log.d("NovaKit", "displayInterstitial: onAdFailedToShowFullScreenContent " + adError.getMessage());
            onInterstitialClosed();
          }

          @Override
          public void onAdImpression() {
            super.onAdImpression();
            components.getAdEventLogger().logAdImpression(AdEventLogger.AdFormat.INTERSTITIAL, adUnitId, "");
          }

          @Override
          public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Drops the reference once the ad is on screen. A displayInterstitial call made during
            // the display then starts a new load instead of reusing this ad.
            interstitialAd = null;
            Log.d("NovaKit", "displayInterstitial: onAdShowedFullScreenContent");
          }
        });
        // The content callback is set before show, which is posted to the UI thread.
        components.getActivity().runOnUiThread(this::showAd);
        Log.d("NovaKit", "displayInterstitial: interstitial.show() has been called");

      }
      else {
        // When not resumed, the ad is not shown; after 100 ms the close path clears it and
        // preloads another.
        new Handler().postDelayed(this::onInterstitialClosed, 100);
      }
    }
    else {
      loadInterstitial(true, listener);
    }
  }

  private void showAd() {
    interstitialAd.show(components.getActivity());
  }

  private void onLoadTimeout() {
    Bundle bundle = new Bundle();
    bundle.putString("ad_unit_id", adUnitId);

    // Only logs the event; the pending load keeps running and can still show the ad when it
    // arrives.
    components.getEventDispatcher().logEvent("interstitial_timeout", bundle);
  }

  /**
   * Passes an empty action string; the reporter logs the paid value and forwards it to the
   * dispatcher.
   */
  private void reportPaidImpression(InterstitialAd interstitialAd, ResponseInfo responseInfo, AdValue adValue) {
    components.getImpressionReporter().reportInterstitialImpression(
      interstitialAd,
      adUnitId,
      adValue,
      "",
      responseInfo
    );
  }

  /**
   * Load failure: stop on no connection, retry up to 3 times unless the code is 1, otherwise give
   * up; giving up resets the retry count for the next request.
   */
  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {
    Log.d("NovaKit", "onInterAdFailed");
    loading = false;
    int errorCode = loadAdError.getCode();

    Bundle params = new Bundle();
    params.putInt("error_code", errorCode);
    components.getEventDispatcher().logEvent("failed_load_inter", params);

    @SuppressLint("MissingPermission")
    NetworkInfo activeNetworkInfo = ((ConnectivityManager) components.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

    String message;

    // A null NetworkInfo, meaning no active network, is not treated as disconnected, so that case
    // falls through to the retry rule.
    if (activeNetworkInfo != null && !activeNetworkInfo.isConnected()) {
      handler.removeCallbacksAndMessages(null);
      retryCount = 0;
      if (listener != null) {
        listener.onAdFailed();
      }
      return;
    } else if (errorCode != AdRequest.ERROR_CODE_INVALID_REQUEST && retryCount < 3) {
      retryCount++;
      Bundle retryParams = new Bundle();
      retryParams.putInt("retry", retryCount);
      components.getEventDispatcher().logEvent("inter_retrying_to_load", retryParams);

      // The retry reuses the stored showAfterLoaded and listener. When showAfterLoaded is true,
      // loadInterstitial posts another timeout, and the earlier timeouts stay pending.
      loadInterstitial(showAfterLoaded, listener);
      message = "Retrying to load ad " + retryCount + " time";
    } else {
      handler.removeCallbacksAndMessages(null);
      retryCount = 0;

      if (listener != null) {
        listener.onAdFailed();
      }

      message = "Wasn't able to load ad at all";
    }

    Log.d("NovaKit", message);
  }


  /**
   * When the lifecycle is not resumed, this fails at once without storing the listener. When an ad
   * is held and showAfterLoaded is false, it only stores the arguments. A call made while a load
   * is pending only updates the listener and the flag, which that load's callbacks then use.
   */
  public void loadInterstitial(boolean showAfterLoaded, InterstitialListener listener) {
    Log.d("NovaKit", "loadInterstitial(), showAfterLoaded=" + showAfterLoaded + " adUnit=" + adUnitId);
    if (!lifecycle.isResumed()) {
      Log.d("NovaKit", "loadInterstitial() called out of Lifecycle");

      if (listener != null) {
        listener.onAdFailed();
      }
      return;
    }

    this.listener = listener;
    this.showAfterLoaded = showAfterLoaded;

    if (showAfterLoaded) {
      handler.postDelayed(this::onLoadTimeout, LOAD_TIMEOUT);
    }

      if (interstitialAd == null && !loading) {
        AdRequest adRequest = AdRequestFactory
          .createAdRequest(components.getActivity()).build();
        InterstitialAd.load(
          components.getActivity(),
          adUnitId,
          adRequest,
          this
        );

        loading = true;
      } else if (interstitialAd != null && showAfterLoaded) {
        displayInterstitial();
      }

  }

  @Override
  public void onAdLoaded(InterstitialAd interstitialAd) {
    Log.d("NovaKit", "onInterAdLoaded");
    this.interstitialAd = interstitialAd;
    loading = false;
    ResponseInfo responseInfo = interstitialAd.getResponseInfo();
    // The lambda captures this ad and the ResponseInfo read at load time, so each paid event is
    // reported against the ad that produced it.
    this.interstitialAd.setOnPaidEventListener(adValue -> reportPaidImpression(interstitialAd, responseInfo, adValue));
    retryCount = 0;

    // The load finished, so all pending timeout callbacks are cancelled.
    handler.removeCallbacksAndMessages(null);

    if (showAfterLoaded) {
      displayInterstitial();
    }
  }
}
