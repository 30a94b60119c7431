/*
 * Uses HubApplication as the test application and simulates a device unlock. unlock stores a
 * referrer parameters JSON holding only puba in source_prefs, broadcasts ACTION_USER_PRESENT and
 * runs the main looper. It returns the next activity the app started, or null. The opt-in test
 * then hands the started intent to TerraSdk.handleIntent and checks the ad event names that a
 * listener added to the event tracker received.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.yandex.metrica.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.HubApplication;
import app.core.TerraSdk;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import tracking.AnalyticsListener;

/** An unlock opens the app only for installs whose referrer opted in (puba=2), and the open is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class UserPresentReceiverTest {

    private static Intent unlock(String puba) {
        Application app = RuntimeEnvironment.getApplication();
        // The preference is written before the broadcast so the unlock handling reads the new puba
        // value.
        app.getSharedPreferences("source_prefs", Context.MODE_PRIVATE).edit()
                .putString("params_string", "{\"puba\":\"" + puba + "\"}").apply();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Running the main looper delivers the broadcast, so any activity start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void unlockWithOptInOpensTheAppAndTheOpenIsReported() {
        List<String> events = new ArrayList<>();
        // Only onAdEvent records anything; the listener's other methods are no-ops, so events
        // holds ad event names alone.
        TerraSdk.getInstance().getEventTracker().addListener(new AnalyticsListener() {
            @Override public String getSessionId() { return ""; }
            @Override public void onAdLoaded(String unit, AdType type, AdValue data, String id, ResponseInfo info) { }
            @Override public void onAdAction(String key, String value) { }
            @Override public void onAdEvent(String eventName) { events.add(eventName); }
            @Override public void logEvent(String eventName, Bundle params) { }
        });

        Intent opened = unlock("2");
        assertEquals(Activity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra("puba"));
        // The null first argument is accepted here; the puba extra on the opened intent is what
        // the test expects to produce the puba_unblock_click event.
        TerraSdk.getInstance().handleIntent(null, opened);
        assertEquals("[puba_unblock_click]", events.toString());
    }

    @Test
    public void unlockWithoutOptInOpensNothing() {
        // With puba "1" no activity is started, so getNextStartedActivity returns null.
        assertNull(unlock("1"));
    }
}
