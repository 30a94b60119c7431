/*
 * Checks what happens to the messaging token once startup has run. The token is written to a file
 * together with the cnv_id from stored params, and it is also sent to a local BackendServer, which
 * records it under "fcm".
 */
package app.core2;

import static com.lanbelix.sdk.api.BackendRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.HubApplication;
import backend.BackendServer;

/** The messaging token TerraSdk receives is written with the conversion id, and registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class TokenFileWriterTest {
    /**
     * A new server is started for each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // Stores the params JSON before the test body runs, so the writer has a cnv_id ("c-77") to
        // pair with the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("source_prefs", Context.MODE_PRIVATE)
                .edit().putString("params_string", "{\"cnv_id\":\"c-77\"}").apply();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void receivedTokenIsWrittenToTheTokenFileAndReachesTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Drains the main looper so the token callbacks run and the file is written before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The file is expected in the first external files directory for the "TerraSDK" type.
        File file = new File(app.getExternalFilesDirs("TerraSDK")[0], "token_and_cnv_id.txt");
        // The expected content is "Token: " plus the token, a newline, then "cnv_id: " plus the
        // id, with no trailing newline.
        assertEquals("Token: " + token + "\ncnv_id: c-77",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // await keeps calling the lambda until it returns a value. The lambda returns null until
        // the first "fcm" request arrives, and then the token it carried. JSONException is wrapped
        // because the lambda cannot throw checked exceptions.
        assertEquals(token, await(() -> {
            try {
                return server.received("fcm").isEmpty() ? null : server.received("fcm").get(0).getString("token");
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
