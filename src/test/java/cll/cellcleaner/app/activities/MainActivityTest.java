/*
 * Runs the app from its launcher intent through the splash activity into MainActivity, then checks
 * the home screen, the exit dialog and where the premium button leads. Before each test, setUp
 * starts a local backend and a tracking server and points the tracking endpoint property at the
 * tracking server. It also adds an ad event recorder to the SDK's event tracker, so tests can read
 * which ad types were paid for and which events fired. startToHome is the shared path: it follows
 * the splash's next started activity, answers a permission request if one comes first, then steps
 * the main looper until the splash overlay leaves.
 */
package cll.cellcleaner.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yandex.metrica.AdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.ads.AdEvents;
import app.core.TerraSdk;
import app.core2.FeatureFlags;
import backend.BackendServer;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.fragments.MainFragment;
import cll.cellcleaner.app.fragments.OfferFragment;
import cll.cellcleaner.app.fragments.SubsFragment;
import galdelia.server.TrackingServer;

/** The app's own start (real App, splash, MainActivity) to the home screen, and from there. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Filled by the SDK's event tracker once setUp adds it as a listener; tests read its paid ad
     * types and its list of event names.
     */
    private final AdEvents ads = new AdEvents();
    private BackendServer server;
    private TrackingServer tracking;

    @Before
    public void setUp() throws Exception {
        // Both servers are started with 0; the tracking server's URL is read back from the running
        // server rather than built here.
        server = BackendServer.start(0);
        tracking = new TrackingServer(0).start();
        // Set before any activity is built in a test and cleared in tearDown, so the property
        // never outlives its server.
        System.setProperty("galdelia.endpoint", tracking.getUrl());
        // Added before the splash is built, so events from the very first frames are recorded too.
        TerraSdk.getInstance().getEventTracker().addListener(ads);
    }

    @After
    public void tearDown() {
        server.stop();
        tracking.stop();
        System.clearProperty("galdelia.endpoint");
    }

    /** Launcher -> splash (the user allows notifications) -> MainActivity, run on for a while. */
    private MainActivity startToHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launcher intent, so the splash is started exactly as a tap on the home
        // icon would start it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // Runs the splash's pending main-thread work, which is what leads it to start its next
        // activity.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash asks for a permission first, the next started intent is that request
        // rather than MainActivity.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as granted; the splash then starts its next
            // activity.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Fails here if the splash led anywhere other than MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so any extras the splash put on it reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The referrer and consent answer on other threads: the clock runs a second at a time, as on a device.
        View splashGroup = main.findViewById(R.id.splashGroup);
        // Stops after at most 30 simulated seconds, or as soon as the splash overlay is no longer
        // visible. The loop itself asserts nothing; callers check the overlay.
        for (int second = 0; second < 30 && splashGroup.getVisibility() == View.VISIBLE; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try {
                // Real time lets the other threads post their answers before the next simulated
                // second runs.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return main;
    }

    /**
     * The fragment now in the main container, or null if none has been added.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    @Test
    public void theStartShowsTheSplashAdThenTheHomeScreen() {
        MainActivity main = startToHome();
        // Three more simulated seconds for any work still pending after the overlay went.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(View.GONE, main.findViewById(R.id.splashGroup).getVisibility());
        assertTrue(shown(main) instanceof MainFragment);
        // The failure message prints the full set of paid ad types.
        assertTrue(ads.paid.toString(), ads.paid.contains(AdType.INTERSTITIAL));
        // Exactly one hide_splash event; hiding the splash twice would count 2 and fail.
        assertEquals(1, Collections.frequency(ads.events, "hide_splash"));
    }

    @Test
    public void backOnHomeOffersTheExitDialog() {
        // The paid flag is set before the activity starts, so the home screen is built for a paid
        // user.
        FeatureFlags.getInstance().setPaid(true);
        MainActivity main = startToHome();

        main.onBackPressed();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back on home must show the dialog while leaving the activity open.
        assertTrue(!main.isFinishing());
    }

    @Test
    public void thePremiumButtonOpensTheOfferWhileItsTimerRuns() {
        MainActivity main = startToHome();

        main.findViewById(R.id.premiumGroup).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OfferFragment);
    }

    @Test
    public void thePremiumButtonOpensTheSubscriptionsOnceTheOfferRanOut() {
        // Backdates the offer timer by 13 hours, past its 12-hour run, so the premium button no
        // longer opens the offer.
        RuntimeEnvironment.getApplication().getSharedPreferences("timer_prefs", 0).edit()
                .putLong("offer_timer_start_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13)).commit();
        MainActivity main = startToHome();

        main.findViewById(R.id.premiumGroup).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(String.valueOf(shown(main)), shown(main) instanceof SubsFragment);
    }
}
