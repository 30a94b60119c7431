/*
 * Tests RetentionTracker by writing a past "install_time" into the "retention_prefs" preferences,
 * calling checkRetention, and waiting until "last_retained_day" shows the expected day. A local
 * BackendServer collects the postbacks, and eventsSent joins their event types in arrival order.
 * An AdEvents recorder on the tracker's dispatcher collects the analytics events.
 */
package app.analytics;

import static com.lanbelix.sdk.api.BackendRequestsTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanbelix.sdk.api.BackendClient;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.AdEvents;
import backend.BackendServer;

/** Retention postbacks for day 1/3/7 reach the backend once each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetentionTrackerTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private BackendServer server;
    private SharedPreferences prefs;
    private RetentionTracker retention;
    private final AdEvents events = new AdEvents();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        SourceStorage storage = new SourceStorage(app);
        storage.setConversionId("c-5");
        prefs = app.getSharedPreferences("retention_prefs", Context.MODE_PRIVATE);
        AdEventDispatcher dispatcher = new AdEventDispatcher();
        dispatcher.addListener(events);
        // The BackendClient gets its own dispatcher, so AdEvents sees only what the tracker itself
        // dispatches.
        retention = new RetentionTracker(app, dispatcher, new BackendClient(app, new AdEventDispatcher()), storage);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String eventsSent() throws Exception {
        StringBuilder events = new StringBuilder();
        for (org.json.JSONObject body : server.received("device-usage-statistic")) {
            events.append(body.getString("eventType")).append(' ');
        }
        return events.toString().trim();
    }

    @Test
    public void dayThreeSendsEvent4OnceAndDayEightJumpsToEvent5() throws Exception {
        // An install time 3 days and 1 second ago makes day 3, which sends event4. The repeated
        // check on day 3 sends nothing more. Moving the install to 8 days ago then sends only
        // event5, hence "event4 event5".
        prefs.edit().putLong("install_time", System.currentTimeMillis() - 3 * DAY - 1000).apply();
        retention.checkRetention();
        await(() -> prefs.getInt("last_retained_day", 0) == 3 ? true : null);
        retention.checkRetention();

        prefs.edit().putLong("install_time", System.currentTimeMillis() - 8 * DAY).apply();
        retention.checkRetention();
        await(() -> prefs.getInt("last_retained_day", 0) == 8 ? true : null);
        assertEquals("event4 event5", eventsSent());
    }

    /** In Turkish, where I lower-cases to a dotless i, the milestone's event is still "retention1". */
    @Test
    public void dayOneEventNameDoesNotFollowTheDeviceLanguage() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            prefs.edit().putLong("install_time", System.currentTimeMillis() - DAY - 1000).apply();
            retention.checkRetention();
            await(() -> prefs.getInt("last_retained_day", 0) == 1 ? true : null);
        } finally {
            // Restores the default locale even if the wait throws, so later tests run in the usual
            // language.
            Locale.setDefault(locale);
        }
        // Exactly one event is recorded, and it is retention1.
        assertEquals("[retention1]", events.events.toString());
    }
}
