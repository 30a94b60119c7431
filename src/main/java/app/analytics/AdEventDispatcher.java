/*
 * Fans each analytics call out to every registered listener in registration order and passes the
 * arguments on unchanged. A listener added later gets only the calls made after it was added, and
 * with no listeners each call does nothing.
 */
package app.analytics;

import android.os.Bundle;

import com.yandex.metrica.AdType;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsListener;
import tracking.AnalyticsSink;

public class AdEventDispatcher implements AnalyticsSink {

    /**
     * Order in this list sets delivery order; duplicates are kept and then receive each call
     * twice.
     */
    private final List<AnalyticsListener> listeners = new ArrayList<>();

    @Override
    public void onAdLoaded(String adUnitId, AdType type,
                           AdValue adValue, String lifecycle, ResponseInfo responseInfo) {
        for (AnalyticsListener l : listeners)
            l.onAdLoaded(adUnitId, type, adValue, lifecycle, responseInfo);
    }

    @Override
    public void onAdAction(String key, String value) {
        for (AnalyticsListener l : listeners)
            l.onAdAction(key, value);
    }

    @Override
    public void onAdEvent(String eventName) {
        for (AnalyticsListener l : listeners)
            l.onAdEvent(eventName);
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        for (AnalyticsListener l : listeners)
            l.logEvent(eventName, params);
    }

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    // The last registered listener's value wins.
    public String getSessionId() {
        String sessionId = "";
        // Every listener is queried, even though only the final answer is kept.
        for (AnalyticsListener l : listeners)
            sessionId = l.getSessionId();
        return sessionId;
    }
}
