package tracking;

import android.os.Bundle;

import com.yandex.metrica.AdType;

import g5.h_2;
import g5.u_2;

/**
 * Receives the app's analytics: paid ad impressions, attribution values, named events.
 */
public interface AnalyticsSink {

    void onAdLoaded(String adUnitId, AdType type, h_2 data, String id, u_2 error);

    void onAdAction(String key, String value);

    void onAdEvent(String eventName);

    void logEvent(String eventName, Bundle params);
}
