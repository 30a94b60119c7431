/*
 * Starts a BackendServer whose health answer is banned before the application is created. It then
 * waits for the health manager to report the ban, builds MainActivity, and checks that the
 * activity finishes at once and starts ShowNewAppActivity.
 */
package cll.cellcleaner.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.TerraSdk;
import backend.BackendServer;

/** A banned answer from the backend, fetched as App.onCreate starts, closes MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BannedAppTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0);
        // Sets the health answer to banned; the other fields stay null.
        server.setHealth(true, null, null, null, null);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void aBannedBuildClosesTheMainScreen() throws Exception {
        // Up to 100 rounds of a 50 ms sleep and a main-looper idle, about five seconds, give the
        // health fetch time to be reported as a ban. The activity is built only after that.
        for (int i = 0; i < 100 && !TerraSdk.getInstance().getHealthManager().isBanned(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // isFinishing shows that finish() was called during setup.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowNewAppActivity.class.getName(), next.getComponent().getClassName());
    }
}
