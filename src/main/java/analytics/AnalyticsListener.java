package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.AdType;
import com.yandex.metrica.YandexMetrica;

import g5.h_2;
import g5.u_2;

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
    public void onAdLoaded(String adUnitId, AdType type, h_2 adValue, String lifecycle, u_2 responseInfo) {
        Bundle params = new Bundle();
        params.putString("ad_platform", "admob");
        params.putString("ad_unit_name", adUnitId);
        params.putString("ad_format", type.name());
        params.putString("currency", adValue.a());
        params.putDouble("value", adValue.c() / 1E06);
        firebase.logEvent("ad_impression", params);
    }

    @Override
    public void onAdAction(String key, String value) {
        firebase.setUserProperty(key, value);
    }

    @Override
    public void onAdEvent(String eventName) {
        logEvent(eventName, null);
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        firebase.logEvent(eventName, params);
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
