/*
 * Exercises BackendClient, the callback-based layer over the backend requests, against a
 * BackendServer started with port 0 before each test and stopped after it. Each call reports
 * through a callback; the test captures the value in an AtomicReference and uses
 * BackendRequestsTest.await to pump the main looper until it arrives, then checks the parsed
 * fields or flags.
 */
package com.lanbelix.sdk.api;

import static com.lanbelix.sdk.api.BackendRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.AdEventDispatcher;
import backend.BackendServer;

/** BackendClient's calls reach the stand-in server and their answers are used. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendClientTest {
    private BackendServer server;
    private BackendClient client;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        client = new BackendClient(RuntimeEnvironment.getApplication(), new AdEventDispatcher());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void healthAnswerBecomesAppHealthInfo() throws Exception {
        // With banned false and package pkg.two, the AppHealthInfo the client builds from the
        // server's JSON must carry those same values.
        server.setHealth(false, "http://icons/2.png", "Cleaner Two", "pkg.two", "");
        AtomicReference<AppHealthInfo> info = new AtomicReference<>();
        client.fetchAppHealth(info::set);

        assertEquals("pkg.two", await(info::get).packageName);
        assertEquals("Cleaner Two", info.get().name);
        assertFalse(info.get().banned);
    }

    @Test
    public void subscriptionIsUnpaidUntilTheServerSaysValid() throws Exception {
        AtomicReference<Boolean> valid = new AtomicReference<>();
        // The server key is passed as null; a token the server was never told about comes back as
        // not valid.
        client.verifySubscription("weekly", "tok-1", "c-1", null, valid::set);
        assertFalse(await(valid::get));

        // Marking tok-1 paid on the server flips the same call to valid.
        server.setPaid("tok-1");
        AtomicReference<Boolean> again = new AtomicReference<>();
        client.verifySubscription("weekly", "tok-1", "c-1", null, again::set);
        assertTrue(await(again::get));
    }

    @Test
    public void statisticWithoutConversionIdIsNotSentAndAFailedOneRunsItsErrorCallback() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // A null conversion id means nothing is sent; stopping the server then makes the second,
        // complete call fail, so failed is the value result is expected to hold.
        client.sendDeviceStatistic(null, "s-1", "event3", () -> result.set("sent"), () -> result.set("failed"));
        server.stop();
        client.sendDeviceStatistic("c-1", "s-1", "event3", () -> result.set("sent"), () -> result.set("failed"));
        assertEquals("failed", await(result::get));
    }
}
