/*
 * Tests InstallReferrerTracker against a local BackendServer and a Play Store package set up in
 * Robolectric's package manager. playStoreWithReferrer installs the store package, registers its
 * referrer service with the bind action, and binds it to a stub that returns the given referrer
 * string. observe builds the tracker on a fresh SourceStorage, sets its ready callback and
 * subscribes. One test reads the parsed referrer from storage and the postback from the server.
 * The other, with no store installed, checks that the ready signal still fires and nothing is
 * posted.
 */
package app.analytics;

import static com.lanbelix.sdk.api.BackendRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.lanbelix.sdk.api.BackendClient;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The install referrer is parsed and stored, and its postback "event1" reaches the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallReferrerTrackerTest {
    private BackendServer server;
    private Application app;
    private SourceStorage storage;
    private InstallReferrerTracker tracker;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        storage = new SourceStorage(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A Play Store that answers the referrer service with the given referrer. */
    private void playStoreWithReferrer(String referrer) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new android.content.IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // The stub's c method ignores the request and answers with a bundle carrying the referrer
        // under "install_referrer".
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
    }

    private AtomicReference<String> observe() {
        tracker = new InstallReferrerTracker(app, new AdEventDispatcher(),
                new BackendClient(app, new AdEventDispatcher()), storage);
        AtomicReference<String> ready = new AtomicReference<>();
        tracker.setCallback(() -> ready.set("ready"));
        // Both handlers are empty, so errors are swallowed; the test observes only through the
        // ready callback, the storage and the server.
        tracker.observeInstallReferrer().subscribe(() -> { }, e -> { });
        return ready;
    }

    @Test
    public void referrerIsParsedStoredAndPostedBack() throws Exception {
        // Parsing, traced: cnv_id gives conversion id "c-9" and srv_id gives server id "s-2".
        // "broken" has no '=' and is dropped. "k=a=b" splits at the first '=', so k maps to "a=b".
        playStoreWithReferrer("src=promo&country=kz&cnv_id=c-9&srv_id=s-2&broken&k=a=b");
        await(observe()::get);
        // Waits until the tracker no longer needs a postback, that is, until event1 has been sent.
        await(() -> tracker.needsPostback() ? null : "sent");

        assertEquals("c-9", storage.getConversionId());
        assertEquals("s-2", storage.getServerId());
        assertEquals("a=b", storage.getParams().get("k"));
        assertFalse(storage.getParams().containsKey("broken"));
        JSONObject postback = server.received("device-usage-statistic").get(0);
        assertEquals("event1", postback.getString("eventType"));
        assertEquals("c-9", postback.getString("conversionId"));
        assertEquals("promo", postback.getJSONObject("eventParams").getString("src"));
        assertFalse("sent once", tracker.needsPostback());
    }

    @Test
    public void withoutAPlayStoreTheReadySignalStillFires() throws Exception {
        // No store was installed in this test, yet the ready callback still fires and no postback
        // reaches the backend.
        assertEquals("ready", await(observe()::get));
        assertTrue(server.received("device-usage-statistic").isEmpty());
    }
}
