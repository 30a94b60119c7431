package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.AdType;
import com.yandex.metrica.YandexMetrica;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

/**
 * The app's Firebase and AppMetrica sink: events go to both, ad actions become Firebase user
 * properties and a paid ad load becomes Firebase's ad_impression with its value.
 */
public class AnalyticsListener implements tracking.AnalyticsListener {

    private final FirebaseAnalytics firebase;

    public AnalyticsListener(Context context) {
        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onAdLoaded(String adUnitId, AdType type, AdValue adValue, String lifecycle, ResponseInfo responseInfo) {
        Bundle params = new Bundle();
        params.putString("ad_platform", "admob");
        params.putString("ad_unit_name", adUnitId);
        params.putString("ad_format", type.name());
        params.putString("currency", adValue.getCurrencyCode());
        // Micros become currency units for Firebase: 1 500 000 micros is logged as 1.5.
        params.putDouble("value", adValue.getValueMicros() / 1E06);
        firebase.logEvent("ad_impression", params);
    }

    @Override
    public void onAdAction(String key, String value) {
        firebase.setUserProperty(key, value);
    }

    @Override
    public void onAdEvent(String eventName) {
        // An ad event carries no parameters and reaches both services through logEvent.
        logEvent(eventName, null);
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        firebase.logEvent(eventName, params);
        // AppMetrica gets the event name only; the parameters go to Firebase alone.
        YandexMetrica.reportEvent(eventName);
    }

    /**
     * Neither service hands out a session id here.
     */
    @Override
    public String getSessionId() {
        return "";
    }
}
