package tracking;

import android.os.Bundle;

import com.yandex.metrica.AdType;

import g5.h_2;
import g5.u_2;

/**
 * What the app reports: ad loads with their paid value, ad actions, plain events and events with
 * parameters. AdEventDispatcher takes them and hands each to every AnalyticsListener.
 */
public interface AnalyticsSink {
    void onAdLoaded(String adUnitId, AdType type, h_2 adValue, String lifecycle, u_2 responseInfo);

    void onAdAction(String key, String value);

    void onAdEvent(String eventName);

    void logEvent(String eventName, Bundle params);
}
