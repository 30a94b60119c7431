/*
 * Builds AppHealthManager on a BackendClient pointed at a BackendServer started before each test,
 * and watches its newApps stream. When the server names a replacement app, the emitted
 * AppHealthInfo is put into an intent for ShowNewAppActivity and the screen's title text is
 * checked. When the answer is banned with no app, the manager must keep the info and report banned
 * without emitting anything.
 */
package com.lanbelix.sdk.health;

import static com.lanbelix.sdk.api.BackendRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanbelix.sdk.api.AppHealthInfo;
import com.lanbelix.sdk.api.BackendClient;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.AdEventDispatcher;
import backend.BackendServer;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.ShowNewAppActivity;

/** The backend's health answer reaches the app through AppHealthManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppHealthManagerTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AppHealthManager manager() {
        // No test calls a fetch on the manager, so constructing it is what starts the health
        // request; each manager and its client get their own AdEventDispatcher.
        return new AppHealthManager(app, new BackendClient(app, new AdEventDispatcher()), new AdEventDispatcher());
    }

    @Test
    public void aPromotedAppIsEmittedAndShown() throws Exception {
        server.setHealth(false, "", "Cleaner Two", "pkg.two", "");
        AppHealthManager health = manager();
        AtomicReference<AppHealthInfo> promoted = new AtomicReference<>();
        // The answer arrives asynchronously, so subscribing right after construction is early
        // enough to catch the emission.
        health.newApps.subscribe(promoted::set);

        // as App.openNewAppScreen does
        Intent intent = new Intent(app, ShowNewAppActivity.class).putExtra("app_health", await(promoted::get));
        // setup runs create, start and resume, so the layout is already filled from the app_health
        // extra when it is read.
        ShowNewAppActivity screen = Robolectric.buildActivity(ShowNewAppActivity.class, intent).setup().get();
        // The title joins a fixed phrase with the app name given to setHealth.
        assertEquals("A new version is out: Cleaner Two",
                ((TextView) screen.findViewById(R.id.appName)).getText().toString());
    }

    @Test
    public void aBannedAnswerWithoutAppIsHeldAndNotEmitted() throws Exception {
        // Every app field is null, so the answer has no app to promote.
        server.setHealth(true, null, null, null, null);
        AppHealthManager health = manager();
        AtomicReference<AppHealthInfo> promoted = new AtomicReference<>();
        health.newApps.subscribe(promoted::set);
        // Waits on getHealthInfo rather than on the stream, since nothing should be emitted.
        await(health::getHealthInfo);
        assertTrue(health.isBanned());
        assertNull(promoted.get());
    }
}
