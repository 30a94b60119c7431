package analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yandex.metrica.AdType;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import galdelia.sdk.GaldeliaClient;

/**
 * The sink that hands the app's events to the attribution tracking client: events by name, ad
 * actions as string events, and each paid ad load as an AdMob impression with its value.
 */
public class AnalyticsTracker implements tracking.AnalyticsListener {

    private final GaldeliaClient client;

    public AnalyticsTracker(Context context, Application application, String key) {
        // The client is connected once, when this sink is built.
        client = GaldeliaClient.getInstance(application, key);
        client.connect();
    }

    @Override
    public void onAdLoaded(String adUnitId, AdType type, AdValue adValue, String lifecycle, ResponseInfo responseInfo) {
        JSONObject impression = new JSONObject();
        try {
            impression.put("ad_unit_id", adUnitId);
            impression.put("ad_format", type.name());
            // The value stays in micros here, unlike the Firebase sink, which converts it.
            impression.put("value_micros", adValue.getValueMicros());
            impression.put("currency", adValue.getCurrencyCode());
            impression.put("precision", adValue.getPrecisionType());
            // Without response info the impression is sent without ad_source.
            if (responseInfo != null) {
                impression.put("ad_source", responseInfo.getMediationAdapterClassName());
            }
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither occurs here; such
            // an error is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        client.trackAdMobImpression(impression);
    }

    @Override
    public void onAdAction(String key, String value) {
        client.trackStringEvent(key, value);
    }

    @Override
    public void onAdEvent(String eventName) {
        client.trackEvent(eventName);
    }

    /**
     * The client takes events by name only; the parameters stay with the other sink.
     */
    @Override
    public void logEvent(String eventName, Bundle params) {
        client.trackEvent(eventName);
    }

    /**
     * The client keeps its session id to itself.
     */
    @Override
    public String getSessionId() {
        return "";
    }
}
