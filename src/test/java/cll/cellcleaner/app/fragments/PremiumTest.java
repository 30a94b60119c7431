/*
 * Runs MainActivity in a fresh App and follows the premium button to the offer or the subscription
 * screen, checking prices, the offer countdown and what a purchase does to billing and ads.
 * FreshApp clears three singletons by reflection before App.onCreate, so each test's app builds
 * them anew. Each test starts a local backend; tearDown stops it and clears the billing client's
 * purchase so it does not carry into the next test. The screen the button opens depends on the
 * offer timer's start time in timer_prefs, which offerExpired backdates by 13 hours.
 */
package cll.cellcleaner.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.cleaner.support.AttributionTracker;
import app.core.TerraSdk;
import app.core2.FeatureFlags;
import backend.BackendServer;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import cll.cellcleaner.app.app.App;

/** From the running app: the toolbar's premium button, the offer and subscription screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PremiumTest.FreshApp.class)
public class PremiumTest {
    /** The real App, with the singletons that an earlier test in this JVM left behind cleared. */
    public static class FreshApp extends App {
        @Override
        public void onCreate() {
            // Each listed class must declare a static field named instance. A missing field throws
            // IllegalStateException, and the app then fails to start.
            for (Class<?> singleton : new Class<?>[] {TerraSdk.class, FeatureFlags.class, AttributionTracker.class}) {
                try {
                    java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
                    instance.setAccessible(true);
                    // The null receiver is what a static field takes; setting it to null drops the
                    // old singleton.
                    instance.set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Runs only after the fields are cleared, so App.onCreate finds no singleton left over
            // from an earlier test.
            super.onCreate();
        }
    }

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        // The purchase is static on the billing client, so it would otherwise leak into later
        // tests.
        BillingClient.setPurchase(null);
        server.stop();
    }

    private void idle() {
        // One simulated second, enough for a click's fragment change to be committed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The 12 h offer ran out on an earlier start. */
    private void offerExpired() {
        // 13 hours before now is past the 12-hour offer window.
        RuntimeEnvironment.getApplication().getSharedPreferences("timer_prefs", Context.MODE_PRIVATE).edit()
                .putLong("offer_timer_start_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13)).commit();
    }

    private Fragment clickPremium() {
        activity.findViewById(R.id.premiumGroup).performClick();
        idle();
        return current();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    private static long timerSeconds(Fragment f) {
        // Parses h:m:s, so "11:59:58" gives 11*3600 + 59*60 + 58 = 43198 seconds.
        String[] hms = text(f, R.id.offer_timer_text).split(":");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    @Test
    public void offerShowsOneTimePriceAgainstYearlyAndCountsDownFrom12Hours() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment offer = clickPremium();

        assertTrue(String.valueOf(offer), offer instanceof OfferFragment);
        assertEquals("$29.99 a year", text(offer, R.id.offer_old_price));
        assertEquals("$14.99 a year", text(offer, R.id.offer_price_text));
        long left = timerSeconds(offer);
        // Between 43140 (exclusive) and 43200 (inclusive): the countdown starts at 12 hours, and
        // less than a minute has passed.
        assertTrue(text(offer, R.id.offer_timer_text), left <= 12 * 3600 && left > 12 * 3600 - 60);
        // One simulated hour must take at least 3600 seconds off the timer.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertTrue(text(offer, R.id.offer_timer_text), timerSeconds(offer) <= left - 3600);
    }

    @Test
    public void subscriptionShowsPricesAndABuyEndsUnpaidWithTheAds() {
        offerExpired();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment subs = clickPremium();

        assertTrue(String.valueOf(subs), subs instanceof SubsFragment);
        assertEquals("$3.99 a week", text(subs, R.id.weekly_price));
        assertEquals("$29.99 a year", text(subs, R.id.yearly_price));
        // Picks the yearly plan, then presses buy with no purchase set on the billing client.
        subs.requireView().findViewById(R.id.yearly_group).performClick();
        subs.requireView().findViewById(R.id.subs_button).performClick();
        idle();
        // The very same fragment instance must still be shown; nothing navigated away.
        assertTrue(String.valueOf(current()), current() == subs);
        // Without a purchase, billing is not enabled and no native ad is loaded.
        assertFalse(activity.getBillingManager().isBillingEnabled());
        assertFalse(activity.getAdsManager().isNativeLoaded());
    }

    @Test
    public void purchaseSetInTheStandInIsRegisteredAndTheAppIsAdFree() throws Exception {
        offerExpired();
        // Stored before the activity starts, so they are in place when the purchase is registered
        // with the backend.
        RuntimeEnvironment.getApplication().getSharedPreferences("source_prefs", 0).edit()
                .putString("cnv_id_string", "cnv-1").putString("srv_id_string", "srv-1").commit();
        BillingClient.setPurchase(new Purchase("order-1", "yearly", 1_700_000_000_000L, "token-1"));
        // Marks token-1 as paid on the backend, the same token the purchase above carries.
        server.setPaid("token-1");
        Fragment subs;
        // The subscriber opens the subscription screen before the backend has answered.
        synchronized (server) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            subs = clickPremium();
            assertFalse(activity.getAdsManager().isNativeLoaded());
        }
        // At most 500 rounds of one simulated second plus 10 ms of real time, stopping as soon as
        // a native ad is loaded.
        for (int i = 0; i < 500 && !activity.getAdsManager().isNativeLoaded(); i++) {
            idle();
            Thread.sleep(10);
        }

        // The first register request to the backend must carry the purchase's token.
        assertEquals("token-1", server.received("purchases/register").get(0).getString("purchaseToken"));
        assertTrue(activity.getAdsManager().isNativeLoaded());
        // Once the purchase is registered, the subscription screen must stay open.
        assertTrue(String.valueOf(current()), current() == subs && subs instanceof SubsFragment);
    }
}
