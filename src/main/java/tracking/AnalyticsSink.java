package tracking;

import android.os.Bundle;

import com.yandex.metrica.AdType;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

/**
 * What the app reports: ad loads with their paid value, ad actions, plain events and events with
 * parameters. AdEventDispatcher takes them and hands each to every AnalyticsListener.
 */
public interface AnalyticsSink {
    /**
     * lifecycle may be an empty string; AnalyticsSinksTest passes one.
     */
    void onAdLoaded(String adUnitId, AdType type, AdValue adValue, String lifecycle, ResponseInfo responseInfo);

    void onAdAction(String key, String value);

    void onAdEvent(String eventName);

    /**
     * Sinks read named values from params, such as "adType" in AdEvents.
     */
    void logEvent(String eventName, Bundle params);
}
