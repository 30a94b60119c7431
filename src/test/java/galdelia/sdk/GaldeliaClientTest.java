/*
 * Runs the tracking client under Robolectric against a local TrackingServer started on port 0,
 * whose URL is passed to the client through the "galdelia.endpoint" system property. Before each
 * test, reflection resets the client's static singleton and connection flags, so getInstance
 * builds a fresh client. Each test calls one client method and then uses awaitOne to poll the
 * server's recorded requests while idling the main looper. It then compares the received
 * parameters, in several tests recomputing the signature with SdkUtils.sign over the parameters
 * that remain after dropping the request-specific ones.
 */
package galdelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.provider.Settings;

import org.json.JSONObject;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import galdelia.server.TrackingServer;
import startup.SdkUtils;

/** The tracking client against the stand-in tracking server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GaldeliaClientTest {

    /**
     * Given to getInstance and also used as the signing key when the tests recompute signatures.
     */
    private static final String KEY = "test-api-key";
    private TrackingServer server;
    private GaldeliaClient client;

    @Before
    public void setUp() throws Exception {
        server = new TrackingServer(0).start();
        // The client's requests go wherever this property points; one test later repoints it to an
        // unreachable port, and tearDown clears it.
        System.setProperty("galdelia.endpoint", server.getUrl());
        // The client is a process-wide singleton with static connection state: start each test anew.
        setStatic("instance", null);
        ((AtomicBoolean) getStatic("connected")).set(false);
        ((AtomicBoolean) getStatic("deeplinkRequested")).set(false);
        Application app = RuntimeEnvironment.getApplication();
        // A fixed Android id is written to secure settings before the client is created, so the
        // client has a device id to read under Robolectric.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e12d4b7a8");
        // Because instance was nulled above, this builds a new client instead of returning one
        // left over from an earlier test.
        client = GaldeliaClient.getInstance(app, KEY);
    }

    @After
    public void tearDown() {
        // Cleared so that an address set by one test does not carry over into the next.
        System.clearProperty("galdelia.endpoint");
        server.stop();
    }

    @Test
    public void trackedEventReachesServerWithNameAndSignature() throws Exception {
        client.trackEvent("boost_done");

        // Waits up to 20 s for a /v0/event request whose event parameter is boost_done.
        Map<String, String> event = awaitOne("/v0/event", "event", "boost_done");
        assertEquals("android", event.get("platform"));
        // The signature covers the request's common parameters, keyed by the api key.
        assertEquals(SdkUtils.sign(without(event, "event"), KEY), event.get("signature"));
    }

    @Test
    public void paidAdMobImpressionReachesServerWithDecimalRevenue() throws Exception {
        // value_micros is in millionths, so 1500 / 1,000,000 = 0.0015 is the decimal revenue the
        // server should see.
        client.trackAdMobImpression(new JSONObject().put("value_micros", 1500).put("ad_unit_id", "banner"));

        // The impression is matched by ad_revenue_mediation rather than by the path alone; its
        // fields arrive as bracketed admob[...] keys.
        Map<String, String> impression = awaitOne("/v0/ad_impressions/admob", "ad_revenue_mediation", "admob");
        assertEquals("0.0015", impression.get("admob[publisher_revenue_decimal]"));
        assertEquals("banner", impression.get("admob[ad_unit_id]"));
    }

    @Test
    public void attributionAndDeeplinkAnsweredFromTheCampaignTheServerHolds() throws Exception {
        final AtomicReference<Map<String, String>> attribution = new AtomicReference<>();
        final AtomicReference<Object[]> deeplink = new AtomicReference<>();

        // The utm_source and utm_campaign of this link are what the assertions below expect back
        // as ad_network, campaign_name and utm_campaign.
        client.connectWithOptions("cellcleaner://open?utm_source=testnet&utm_campaign=spring", null);
        client.getAttributionInfo(info -> attribution.set(info));
        client.getDeeplink((nonOrganic, firstLaunch, data) -> deeplink.set(new Object[] { nonOrganic, firstLaunch, data }));

        // Both callbacks arrive asynchronously; await idles the main looper until each has
        // delivered once.
        await(() -> attribution.get() != null && deeplink.get() != null);
        assertEquals("testnet", attribution.get().get("ad_network"));
        assertEquals("spring", attribution.get().get("campaign_name"));
        // Slots 0 and 1 hold the nonOrganic and firstLaunch values captured by the getDeeplink
        // callback.
        assertEquals("non-organic", true, deeplink.get()[0]);
        assertEquals("first launch", true, deeplink.get()[1]);
        assertEquals("spring", ((Map<?, ?>) deeplink.get()[2]).get("utm_campaign"));
    }

    /** Queued before the connect, the purchase is resent by the flush: receipt encoded once, both signatures kept. */
    @Test
    public void queuedPurchaseKeepsReceiptAndBothSignatures() throws Exception {
        // The receipt holds quotes, braces, a dot and a space, and the store signature holds '/',
        // '+' and '='. All of these need escaping in a request body, so exact equality at the
        // server shows they were encoded exactly once.
        String receipt = "{\"orderId\":\"GPA.12 34\"}";
        String storeSignature = "c2ln/+==";
        client.trackPurchaseWithData("premium_week", "USD", 1, 2.99, receipt, storeSignature);

        Map<String, String> purchase = awaitOne("/v0/purchase", "product_id", "premium_week");
        assertEquals(receipt, purchase.get("receipt"));
        assertEquals(storeSignature, purchase.get("purchase_signature"));
        // signature is the request signature computed with the api key, while purchase_signature
        // is the store's value passed in; the two must not be confused.
        assertNotEquals(storeSignature, purchase.get("signature"));
        // All purchase-specific fields, receipt and purchase_signature included, are left out of
        // the signed set, so the signature covers only the common parameters.
        assertEquals(SdkUtils.sign(without(purchase, "event", "currency", "product_id", "quantity", "price",
            "purchase_signature", "receipt"), KEY), purchase.get("signature"));
    }

    /** A purchase without receipt or signature is tracked as a plain purchase. */
    @Test
    public void purchaseWithoutReceiptIsTrackedPlain() throws Exception {
        client.trackPurchaseWithData("premium_week", "USD", 1, 2.99, null, null);

        Map<String, String> purchase = awaitOne("/v0/purchase", "product_id", "premium_week");
        // With a null receipt, the request carries no receipt key at all.
        assertNull(purchase.get("receipt"));
        // The signed set is the plain purchase's: the same fields as above, with no receipt or
        // purchase signature to remove.
        assertEquals(SdkUtils.sign(without(purchase, "event", "currency", "product_id", "quantity", "price"), KEY),
            purchase.get("signature"));
    }

    /** A stray '%' in the deep link does not cost the requests their signature, nor the link itself. */
    @Test
    public void deeplinkWithStrayPercentKeepsRequestsSigned() throws Exception {
        // "50%" ends in a lone percent sign, which is not a valid percent escape, so decoding this
        // link as a URL would fail.
        String link = "cellcleaner://open?utm_source=testnet&discount=50%";
        client.connectWithOptions(link, null);
        client.trackEvent("boost_done");

        Map<String, String> event = awaitOne("/v0/event", "event", "boost_done");
        // The link must arrive verbatim as deeplink_url.
        assertEquals(link, event.get("deeplink_url"));
        assertNotNull(event.get("signature"));
    }

    /** An empty answer ("{}": the server does not know the device yet) is not handed on; the answer with content is, once. */
    @Test
    public void attributionWaitsForAnAnswerWithContent() throws Exception {
        ((AtomicBoolean) getStatic("connected")).set(true);
        // connected was set to true above, so no connect is started; the private isStartupComplete
        // is reached by reflection, and the test waits until it reports true.
        java.lang.reflect.Method startupComplete = GaldeliaClient.class.getDeclaredMethod("isStartupComplete");
        startupComplete.setAccessible(true);
        await(() -> (Boolean) startupComplete.invoke(client));
        List<Map<String, String>> answers = new CopyOnWriteArrayList<>();

        // Every delivered answer is appended, so a second delivery would show as size 2.
        client.getAttributionInfo(answers::add);
        // The one-second pause gives the client time to receive an empty answer before this device
        // has sent any request; the trackEvent that follows gives the server one.
        Thread.sleep(1000);
        client.trackEvent("boost_done");
        await(() -> !answers.isEmpty());
        // The extra wait and looper idle give a late second delivery a chance to appear before the
        // count is checked.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        // No deep link with utm parameters was connected in this test, so the answer is organic.
        assertEquals("organic", answers.get(0).get("ad_network"));
    }

    /** Requests that failed while the server was out of reach are resent as they were by the next connect. */
    @Test
    public void failedConversionAndDeeplinkAreResentOnConnect() throws Exception {
        final AtomicReference<Boolean> firstLaunchReported = new AtomicReference<>();
        ((AtomicBoolean) getStatic("connected")).set(true);
        // Nothing is expected to listen on port 1 of localhost, so both calls below fail and their
        // requests stay in pendingEvents.
        System.setProperty("galdelia.endpoint", "http://localhost:1");
        client.trackConversionUpdate(5);
        client.getDeeplink((nonOrganic, firstLaunch, data) -> firstLaunchReported.set(firstLaunch));
        Map<?, ?> pending = (Map<?, ?>) field("pendingEvents").get(client);
        // One entry is expected per failed request: the conversion update and the deep-link query.
        await(() -> pending.size() == 2);

        // The endpoint is pointed back at the server and connected is cleared, so that connect()
        // runs as if for the first time and resends the pending requests.
        System.setProperty("galdelia.endpoint", server.getUrl());
        ((AtomicBoolean) getStatic("connected")).set(false);
        client.connect();

        awaitOne("/v0/conversion-values", "conversion_value", "5");
        await(() -> firstLaunchReported.get() != null);
        // The resent deep-link query is still reported as a first launch, as the test's name says:
        // resent as it was.
        assertEquals("first launch", true, firstLaunchReported.get());
    }

    /**
     * Scans every request recorded on the path on each poll; if several match, found keeps the
     * last one. When none matches within 20 s, await fails the test.
     */
    private Map<String, String> awaitOne(final String path, final String key, final String value) throws Exception {
        final AtomicReference<Map<String, String>> found = new AtomicReference<>();
        await(() -> {
            List<Map<String, String>> received = server.received(path);
            for (Map<String, String> params : received)
                if (value.equals(params.get(key)))
                    found.set(params);
            return found.get() != null;
        });
        return found.get();
    }

    /** Runs the main looper (where the client's tasks finish) until the condition holds, at most 20 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms, idling the main looper before each check so that callbacks posted
        // there have run.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (condition.call())
                return;
        }
        // Reached only when 20 s pass without the condition holding.
        fail("timed out");
    }

    /**
     * Works on a copy, so the map the server recorded is left unchanged; keys that are absent are
     * simply skipped.
     */
    private static Map<String, String> without(Map<String, String> params, String... keys) {
        Map<String, String> rest = new HashMap<>(params);
        for (String key : keys)
            rest.remove(key);
        return rest;
    }

    private static Field field(String name) throws Exception {
        // setAccessible lets the tests read and write the client's private fields.
        Field f = GaldeliaClient.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object getStatic(String name) throws Exception {
        // The null receiver works because these fields are static.
        return field(name).get(null);
    }

    private static void setStatic(String name, Object value) throws Exception {
        field(name).set(null, value);
    }
}
