/*
 * Feeds a sequence of funnel steps to the static IasEventReporter.track with one shared state
 * bundle. It captures what reaches a listener on TerraSdk's event tracker, recorded as
 * name:scenario:step. TerraSdk.init is not called here, so getInstance depends on the configured
 * HubApplication.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.yandex.metrica.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.HubApplication;
import app.core.TerraSdk;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import tracking.AnalyticsListener;

/** The "ias_" funnel reaches the sinks with its scenario and stops two events after the splash hid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class IasEventReporterTest {

    @Test
    public void funnelLogsScenarioAndStopsTwoEventsAfterTheSplashHid() {
        List<String> logged = new ArrayList<>();
        TerraSdk.getInstance().getEventTracker().addListener(new AnalyticsListener() {
            @Override public String getSessionId() { return ""; }
            @Override public void onAdLoaded(String unit, AdType type, AdValue data, String id, ResponseInfo info) { }
            @Override public void onAdAction(String key, String value) { }
            @Override public void onAdEvent(String eventName) { }
            @Override public void logEvent(String eventName, Bundle params) {
                // Bundle.getInt returns 0 for a missing key, so an absent scenario or step shows
                // as 0.
                logged.add(eventName + ":" + params.getInt("scenario") + ":" + params.getInt("step"));
            }
        });
        Bundle state = new Bundle();
        state.putBoolean("on_create", true);
        state.putString("action", Intent.ACTION_MAIN);
        Bundle hide = new Bundle();
        hide.putString("source", "timeout");

        IasEventReporter.track("consent_asked", state);
        // Once add_hide_splash is in the state, hide_splash becomes step 1 and the next two calls
        // steps 2 and 3. The fifth call, too_late, is not logged at all.
        state.putBundle("add_hide_splash", hide);
        IasEventReporter.track("hide_splash", state);
        IasEventReporter.track("banner_shown", state);
        IasEventReporter.track("inter_shown", state);
        IasEventReporter.track("too_late", state);

        assertEquals("[ias_consent_asked:1:0, ias_hide_splash:1:1, ias_banner_shown:1:2, ias_inter_shown:1:3]",
                logged.toString());
    }
}
