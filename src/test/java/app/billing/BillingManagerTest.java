/*
 * Tests BillingManager under HubApplication against a local BackendServer, with billing answers
 * shaped by a purchase set on BillingClient. Setup writes attribution ids into "source_prefs",
 * takes the billing manager from AdsManager, and records ready and purchase calls plus the product
 * prices. Each test connects and polls until "ready". It then checks the prices, what the backend
 * received, isBillingEnabled, and AdsManager's isNativeLoaded, which follows whether the purchase
 * was confirmed.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import app.ads.AdsManager;
import app.core.HubApplication;
import backend.BackendServer;

/** Billing answers unpaid; a purchase a test sets is registered, checked and makes the app ad-free. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class BillingManagerTest {
    private BackendServer server;
    private Activity activity;
    private AdsManager ads;
    private BillingManager billing;
    private final List<String> calls = new ArrayList<>();
    private final HashMap<String, String> prices = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The install's attribution, which the backend calls carry.
        app.getSharedPreferences("source_prefs", 0).edit().putString("cnv_id_string", "cnv-1")
                .putString("srv_id_string", "srv-1").commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As MainActivity.initBilling: the billing manager comes from AdsManager.
        ads = new AdsManager(activity, () -> true, null);
        billing = ads.getNativeManager();
        billing.addListener(new BillingManager.BillingListener() {
            @Override
            public void onReady() {
                calls.add("ready");
            }

            @Override
            public void onPurchaseCompleted() {
                calls.add("purchased");
            }
        });
        // The products listener hands over a map of product id to price, which is merged into
        // prices.
        billing.setProductsListener(prices::putAll);
    }

    @After
    public void tearDown() {
        // setPurchase is static, so it is cleared here; otherwise the next test would still see
        // the purchase.
        BillingClient.setPurchase(null);
        server.stop();
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms, until "ready" has been
     * recorded.
     */
    private void awaitReady() throws InterruptedException {
        for (int i = 0; i < 1000 && !calls.contains("ready"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void billingAnswersUnpaidAndABuyEndsWithoutPurchase() throws Exception {
        billing.connect();
        awaitReady();
        // Copying into a TreeMap sorts the keys, so the string does not depend on HashMap order.
        assertEquals("{one_time_offer=$14.99, weekly=$3.99, yearly=$29.99}", new TreeMap<>(prices).toString());
        assertTrue(billing.isSubscriptionsSupported());

        billing.launchPurchaseFlow("weekly");
        shadowOf(Looper.getMainLooper()).idle();
        // The buy flow ends without a "purchased" call.
        assertEquals("[ready]", calls.toString());
        assertFalse(billing.isBillingEnabled());
        assertFalse(ads.isNativeLoaded());
    }

    @Test
    public void purchaseSetByTheTestIsRegisteredCheckedAndMakesTheAppAdFree() throws Exception {
        BillingClient.setPurchase(new Purchase("order-1", "yearly", 1_700_000_000_000L, "token-1"));
        // Marks the token as paid on the backend, so the purchase check confirms it.
        server.setPaid("token-1");
        billing.connect();
        awaitReady();

        assertEquals("token-1", server.received("purchases/register").get(0).getString("purchaseToken"));
        assertEquals(1, server.received("purchases/check").size());
        assertTrue(billing.isBillingEnabled());
        assertTrue(ads.isNativeLoaded());
        String[] product = {null};
        billing.requestActiveProductId(id -> product[0] = id);
        shadowOf(Looper.getMainLooper()).idle();
        // requestActiveProductId answers once the looper has idled, with the product of the
        // confirmed purchase.
        assertEquals("yearly", product[0]);
    }

    @Test
    public void purchaseTheBackendDoesNotConfirmLeavesTheAds() throws Exception {
        // No setPaid here, so the backend check does not confirm the token and the app keeps its
        // ads.
        BillingClient.setPurchase(new Purchase("order-2", "weekly", 1_700_000_000_000L, "token-2"));
        billing.connect();
        awaitReady();

        assertEquals(1, server.received("purchases/check").size());
        assertFalse(billing.isBillingEnabled());
        assertFalse(ads.isNativeLoaded());
    }
}
