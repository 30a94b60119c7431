package app.ads;

import android.os.Bundle;

import com.lanbelix.sdk.api.BackendClient;
import com.yandex.metrica.AdType;

import app.analytics.AdEventDispatcher;

import g5.h_2;
import g5.i_2;
import g5.u_2;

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

  private void logPaidImpression(String adUnitId, h_2 adData, String lifecycle, u_2 error) {
      // The value is in micros, so 1500000 becomes 1.5 in the currency.
      double value = adData.c() / 1E06;
      Bundle params = new Bundle();
      params.putString("adUnit", adUnitId);
      params.putString("currency", adData.a());
      params.putDouble("value", value);
      // The micros value is written under two key spellings, as is the ad unit.
      params.putLong("valueMicros", adData.c());
      params.putInt("precision", adData.b());
      params.putString("action", lifecycle);
      params.putLong("valuemicros", adData.c());
      params.putString("adunitid", adUnitId);

      // Provider and network get the same value and are left out when response info is null.
      if (error != null) {
        params.putString("provider", error.a());
        params.putString("network", error.a());
      }

      dispatcher.logEvent("paid_ad_impression", params);
  }

  public void reportBannerImpression(i_2 banner, String adUnitId, h_2 adData, String lifecycle, u_2 error) {
    logPaidImpression(adUnitId, adData, lifecycle, error);
    dispatcher.onAdLoaded(adUnitId, AdType.BANNER, adData, lifecycle, error);
  }

  public void reportOtherImpression(i5.a_2 banner, String adUnitId, h_2 adData, String lifecycle, u_2 error) {
    logPaidImpression(adUnitId, adData, lifecycle, error);
    dispatcher.onAdLoaded(adUnitId, AdType.OTHER, adData, lifecycle, error);
  }

  public void reportInterstitialImpression(q5.a_2 banner, String adUnitId, h_2 adData, String lifecycle, u_2 error) {
    logPaidImpression(adUnitId, adData, lifecycle, error);
    dispatcher.onAdLoaded(adUnitId, AdType.INTERSTITIAL, adData, lifecycle, error);
  }

  /**
   * Has no methods.
   */
  public interface ImpressionCallback {}
}
