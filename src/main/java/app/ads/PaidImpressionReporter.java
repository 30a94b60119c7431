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

  /**
   * The callback is accepted but not stored.
   */
  public PaidImpressionReporter(AdEventDispatcher dispatcher, BackendClient backendClient, ImpressionCallback callback) {
    this.dispatcher = dispatcher;
    this.backendClient = backendClient;
  }

  private void logPaidImpression(String adUnitId, AdValue adData, String lifecycle, ResponseInfo error) {
      // The value is in micros, so 1500000 becomes 1.5 in the currency.
      double value = adData.getValueMicros() / 1E06;
      Bundle params = new Bundle();
      params.putString("adUnit", adUnitId);
      params.putString("currency", adData.getCurrencyCode());
      params.putDouble("value", value);
      // The micros value is written under two key spellings, as is the ad unit.
      params.putLong("valueMicros", adData.getValueMicros());
      params.putInt("precision", adData.getPrecisionType());
      params.putString("action", lifecycle);
      params.putLong("valuemicros", adData.getValueMicros());
      params.putString("adunitid", adUnitId);

      // Provider and network get the same value and are left out when response info is null.
      if (error != null) {
        params.putString("provider", error.getMediationAdapterClassName());
        params.putString("network", error.getMediationAdapterClassName());
      }

      dispatcher.logEvent("paid_ad_impression", params);
  }

  public void reportBannerImpression(AdView banner, String adUnitId, AdValue adData, String lifecycle, ResponseInfo error) {
    logPaidImpression(adUnitId, adData, lifecycle, error);
    dispatcher.onAdLoaded(adUnitId, AdType.BANNER, adData, lifecycle, error);
  }

  public void reportOtherImpression(AppOpenAd banner, String adUnitId, AdValue adData, String lifecycle, ResponseInfo error) {
    logPaidImpression(adUnitId, adData, lifecycle, error);
    dispatcher.onAdLoaded(adUnitId, AdType.OTHER, adData, lifecycle, error);
  }

  public void reportInterstitialImpression(InterstitialAd banner, String adUnitId, AdValue adData, String lifecycle, ResponseInfo error) {
    logPaidImpression(adUnitId, adData, lifecycle, error);
    dispatcher.onAdLoaded(adUnitId, AdType.INTERSTITIAL, adData, lifecycle, error);
  }

  /**
   * Has no methods.
   */
  public interface ImpressionCallback {}
}
