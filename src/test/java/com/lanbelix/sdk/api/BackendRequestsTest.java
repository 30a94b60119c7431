/*
 * Sends each backend request class through a real Volley RequestQueue to a BackendServer and
 * checks both what the server recorded and the JSON answer handed back. setUp and tearDown create
 * and stop the server and queue for each test, and await is the shared polling helper that other
 * test classes import. Answers arrive as raw strings through listeners writing into
 * AtomicReferences, which await waits on.
 */
package com.lanbelix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The backend requests reach the stand-in server through Volley and get its answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendRequestsTest {
    private BackendServer server;
    private RequestQueue queue;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        queue = Volley.newRequestQueue(app);
    }

    @After
    public void tearDown() {
        // Stops Volley's dispatcher threads so they do not outlive the test.
        queue.stop();
        server.stop();
    }

    /** Runs the main looper, where Volley delivers answers, until the value is there (10 s at most). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Volley's network threads run in real time, so the loop sleeps between idles to give them
        // time, and it stops early at the first non-null value.
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns null if nothing arrived in time, leaving the caller's assertion to report it.
        return value.get();
    }

    @Test
    public void deviceStatisticAndPushClickReachTheServer() throws Exception {
        Bundle params = new Bundle();
        params.putString("cnv_id", "c-42");
        params.putString("src", "promo");
        AtomicReference<String> stat = new AtomicReference<>();
        // The two nulls are optional arguments these tests do not use; stat receives the raw
        // answer text.
        queue.add(new DeviceStatRequest(app, "c-42", "s-7", "event1", null, params, stat::set, null));
        AtomicReference<String> click = new AtomicReference<>();
        queue.add(new PushClickRequest(app, "uuid-1", click::set, null));
        // Both requests are queued before either await, so they can be in flight together.
        await(stat::get);
        await(click::get);

        // received gives the bodies the server logged for a path; get(0) is the first one.
        JSONObject body = server.received("device-usage-statistic").get(0);
        assertEquals("c-42", body.getString("conversionId"));
        assertEquals("event1", body.getString("eventType"));
        assertEquals("s-7", body.getString("serverKey"));
        // cnv_id travels as conversionId only, not again among the event's params
        assertEquals("promo", body.getJSONObject("eventParams").getString("src"));
        assertFalse(body.getJSONObject("eventParams").has("cnv_id"));
        assertEquals("uuid-1", server.received("push-click").get(0).getString("uuid"));
    }

    @Test
    public void healthAnswersWhatTheServerWasGiven() throws Exception {
        server.setHealth(true, "http://icons/1.png", "Cleaner 2", "pkg.two", "");
        AtomicReference<String> answer = new AtomicReference<>();
        queue.add(new HealthStrikeRequest(app, answer::set));

        // The raw answer is parsed here; its data object carries banned and a newAppInfo holding
        // packageForInstall.
        JSONObject data = new JSONObject(await(answer::get)).getJSONObject("data");
        assertTrue(data.getBoolean("banned"));
        assertEquals("pkg.two", data.getJSONObject("newAppInfo").getString("packageForInstall"));
    }

    @Test
    public void purchaseCheckIsUnpaidUnlessMarkedPaid() throws Exception {
        AtomicReference<String> first = new AtomicReference<>();
        // The fifth argument is an empty server key, which the final body check depends on.
        queue.add(new PurchaseCheckRequest(app, "weekly", "tok-1", "c-42", "", first::set, null));
        assertFalse(new JSONObject(await(first::get)).getJSONObject("data").getBoolean("valid"));

        // Marking tok-1 paid on the server makes the same check come back valid.
        server.setPaid("tok-1");
        AtomicReference<String> second = new AtomicReference<>();
        queue.add(new PurchaseCheckRequest(app, "weekly", "tok-1", "c-42", "", second::set, null));
        assertTrue(new JSONObject(await(second::get)).getJSONObject("data").getBoolean("valid"));
        // an empty server key is left out of the body
        assertFalse(server.received("purchases/check").get(0).has("serverKey"));
    }
}
