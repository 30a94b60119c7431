/*
 * Checks that events and paid ad impressions sent through an AdEventDispatcher reach an HTTP
 * tracking server by way of AnalyticsListener and AnalyticsTracker. Setup starts a TrackingServer
 * on a free port and puts its URL in the "galdelia.endpoint" system property. It then clears
 * GaldeliaClient's static instance and flags by reflection, and only after that builds the two
 * sinks. The test polls the server until each request appears, then checks the event's signature
 * and the impression's revenue fields.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;

import com.yandex.metrica.AdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.analytics.AdEventDispatcher;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import galdelia.sdk.GaldeliaClient;
import galdelia.server.TrackingServer;
import startup.SdkUtils;

/** The dispatcher with App's two sinks hands events and paid impressions to the tracking server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsSinksTest {

    /**
     * Signing key handed to AnalyticsTracker; the test recomputes the expected signature with the
     * same key.
     */
    private static final String KEY = "sink-key";
    private TrackingServer server;
    private AdEventDispatcher dispatcher;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and getUrl then gives the address actually
        // bound.
        server = new TrackingServer(0).start();
        System.setProperty("galdelia.endpoint", server.getUrl());
        // The client is a process-wide singleton: start from a fresh one.
        field("instance").set(null, null);
        ((AtomicBoolean) field("connected").get(null)).set(false);
        ((AtomicBoolean) field("deeplinkRequested").get(null)).set(false);
        Application app = RuntimeEnvironment.getApplication();
        dispatcher = new AdEventDispatcher();
        dispatcher.addListener(new AnalyticsListener(app));
        dispatcher.addListener(new AnalyticsTracker(app, app, KEY));
    }

    @After
    public void tearDown() {
        // Cleared so that a later test does not pick up this server's address after it stops.
        System.clearProperty("galdelia.endpoint");
        server.stop();
    }

    @Test
    public void loggedEventAndPaidImpressionReachTheTrackingServer() throws Exception {
        Bundle params = new Bundle();
        params.putString("type", "memory");
        dispatcher.logEvent("boost_done", params);
        // AdValue's third argument, 2500000, is expected to reach the server as the revenue "2.5",
        // that is 2,500,000 divided by one million.
        dispatcher.onAdLoaded("banner-unit", AdType.BANNER, new AdValue("USD", 1, 2500000), "", new ResponseInfo("admob-adapter"));

        Map<String, String> event = awaitOne("/v0/event", "event", "boost_done");
        // The expected signature is rebuilt over a copy of the received parameters with "event"
        // removed, so changing which fields get signed breaks this check.
        Map<String, String> signed = new HashMap<>(event);
        signed.remove("event");
        assertEquals(SdkUtils.sign(signed, KEY), event.get("signature"));

        Map<String, String> impression = awaitOne("/v0/ad_impressions/admob", "admob[ad_unit_id]", "banner-unit");
        assertEquals("2.5", impression.get("admob[publisher_revenue_decimal]"));
        assertEquals("USD", impression.get("admob[currency]"));
    }

    /**
     * Polls for up to 20 seconds, sleeping 20 ms between passes and idling the main looper each
     * time so work posted there runs. Returns the first request at the path whose key matches the
     * value. Otherwise fail throws, so the trailing return is never reached.
     */
    private Map<String, String> awaitOne(String path, String key, String value) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (Map<String, String> params : server.received(path)) {
                if (value.equals(params.get(key))) {
                    return params;
                }
            }
        }
        fail("nothing at " + path + " with " + key + "=" + value + ": " + server.received(path));
        return null;
    }

    /**
     * Opens a private field of GaldeliaClient for reading and writing; callers pass null as the
     * target because the fields are static.
     */
    private static Field field(String name) throws Exception {
        Field f = GaldeliaClient.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
