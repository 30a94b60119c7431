/*
 * Tests register this listener and read its public lists directly. events mixes onAdEvent and
 * logEvent names in arrival order, while paid holds only the AdType passed to onAdLoaded.
 * onAdAction is ignored and getSessionId returns an empty string.
 */
package app.ads;

import android.os.Bundle;

import com.yandex.metrica.AdType;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import tracking.AnalyticsListener;

/** Records what reaches AdEventDispatcher: event names (with the bundle's "adType") and paid impressions. */
public class AdEvents implements AnalyticsListener {
    public final List<String> events = new ArrayList<>();
    public final List<AdType> paid = new ArrayList<>();

    @Override
    public void onAdLoaded(String adUnitId, AdType type, AdValue data, String id, ResponseInfo error) {
        paid.add(type);
    }

    @Override
    public void onAdAction(String key, String value) {
    }

    @Override
    public void onAdEvent(String eventName) {
        events.add(eventName);
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        // Example: logEvent("ad_impression_mine") with adType "BANNER" records
        // "ad_impression_mine:BANNER"; without an adType only the name is kept.
        String type = params.getString("adType");
        events.add(type == null ? eventName : eventName + ":" + type);
    }

    @Override
    public String getSessionId() {
        return "";
    }
}
