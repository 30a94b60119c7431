/*
 * Drives push token registration against BackendServer instances started on free ports. The first
 * registration is pointed at a server that has just been stopped, so it fails and the token stays
 * untaken. A new server is then started and the status refresh is called twice. The test waits for
 * token_success between the two refreshes, then requires that the fcm path received exactly one
 * request, carrying the stored token.
 */
package app.push;

import static com.lanbelix.sdk.api.BackendRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.HubApplication;
import app.core.TerraSdk;
import backend.BackendServer;

/** A token the backend did not take is sent again by the status refresh, and only until taken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class PushEventHandlerTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshResendsTheTokenUntilTheBackendTookIt() throws Exception {
        // The first registration meets a closed port.
        server = BackendServer.start(0);
        // Port 0 picks any free port; stopping the server right after leaves this url pointing at
        // a closed port.
        String closed = server.url();
        server.stop();
        System.setProperty("backend.url", closed);
        PushEventHandler push = TerraSdk.getInstance().getPushManager();
        TokenStore store = TerraSdk.getInstance().getPreferenceStore();
        shadowOf(Looper.getMainLooper()).idle();
        // The token stored by the failed registration; it is compared with what the backend later
        // receives.
        String token = store.getPrefs().getString("token", null);

        server = BackendServer.start(0);
        push.getStatus().refresh();
        // The lambda yields null while token_success is false and true once it is set, so the wait
        // ends only after the backend took the token.
        await(() -> store.getPrefs().getBoolean("token_success", false) ? true : null);
        // A refresh after success must send nothing; the count of one below checks this.
        push.getStatus().refresh();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, server.received("fcm").size());
        assertEquals(token, server.received("fcm").get(0).getString("token"));
    }
}
