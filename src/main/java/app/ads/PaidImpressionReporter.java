/*
 * Turns AdMob paid events into analytics events. Each public report method logs one
 * "paid_ad_impression" event through the dispatcher. It then calls dispatcher.onAdLoaded with the
 * AdType that matches the format: BANNER, INTERSTITIAL, or OTHER for app-open ads. The shared
 * private method builds the event bundle from the unit id, the AdValue, the action and the
 * optional response info.
 */
package app.ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanbelix.sdk.api.BackendClient;
import com.yandex.metrica.AdType;

import app.analytics.AdEventDispatcher;

public class PaidImpressionReporter {
  private final BackendClient backendClient;
  private final AdEventDispatcher dispatcher;

  public PaidImpressionReporter(AdEventDispatcher dispatcher, BackendClient backendClient, ImpressionCallback callback) {
    this.dispatcher = dispatcher;
    this.backendClient = backendClient;
  }

  private void logPaidImpression(String adUnitId, AdValue adValue, String action, ResponseInfo responseInfo) {
      // Converts micros to currency units, so 1,250,000 micros gives 1.25. The precision is the
      // SDK's precision type as an int.
      double value = adValue.getValueMicros() / 1E06;
      Bundle params = new Bundle();
      params.putString("adUnit", adUnitId);
      params.putString("currency", adValue.getCurrencyCode());
      params.putDouble("value", value);
      params.putLong("valueMicros", adValue.getValueMicros());
      params.putInt("precision", adValue.getPrecisionType());
      params.putString("action", action);
      // The micros value is written under both "valueMicros" and "valuemicros", and the unit under
      // both "adUnit" and "adunitid".
      params.putLong("valuemicros", adValue.getValueMicros());
      params.putString("adunitid", adUnitId);

      // Without response info, the event has no provider or network keys; with it, both keys hold
      // the same mediation adapter class name.
      if (responseInfo != null) {
        params.putString("provider", responseInfo.getMediationAdapterClassName());
        params.putString("network", responseInfo.getMediationAdapterClassName());
      }

      dispatcher.logEvent("paid_ad_impression", params);
  }

  public void reportBannerImpression(AdView banner, String adUnitId, AdValue adValue, String action, ResponseInfo responseInfo) {
    logPaidImpression(adUnitId, adValue, action, responseInfo);
    dispatcher.onAdLoaded(adUnitId, AdType.BANNER, adValue, action, responseInfo);
  }

  public void reportOtherImpression(AppOpenAd ad, String adUnitId, AdValue adValue, String action, ResponseInfo responseInfo) {
    logPaidImpression(adUnitId, adValue, action, responseInfo);
    dispatcher.onAdLoaded(adUnitId, AdType.OTHER, adValue, action, responseInfo);
  }

  public void reportInterstitialImpression(InterstitialAd ad, String adUnitId, AdValue adValue, String action, ResponseInfo responseInfo) {
    logPaidImpression(adUnitId, adValue, action, responseInfo);
    dispatcher.onAdLoaded(adUnitId, AdType.INTERSTITIAL, adValue, action, responseInfo);
  }

  public interface ImpressionCallback {}
}
