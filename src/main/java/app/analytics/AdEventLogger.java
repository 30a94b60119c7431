/*
 * Builds a three-key Bundle for ad clicks and impressions and hands it to the dispatcher's
 * logEvent, which passes it to every listener.
 */
package app.analytics;

import android.os.Bundle;

public class AdEventLogger {

    private final AdEventDispatcher dispatcher;

    public AdEventLogger(AdEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void logAdClick(AdFormat format, String adUnitId, String location) {
        Bundle params = new Bundle();
        // Enum toString gives the constant name, such as APP_OPEN; the ad unit id goes under
        // placementId and the location under action.
        params.putString("adType", format.toString());
        params.putString("placementId", adUnitId);
        params.putString("action", location);
        dispatcher.logEvent("ad_click_mine", params);
    }

    public void logAdImpression(AdFormat format, String adUnitId, String location) {
        Bundle params = new Bundle();
        params.putString("adType", format.toString());
        params.putString("placementId", adUnitId);
        params.putString("action", location);
        dispatcher.logEvent("ad_impression_mine", params);
    }

    public enum AdFormat {
        INTERSTITIAL,
        REWARDED,
        NATIVE,
        BANNER,
        APP_OPEN
    }
}
