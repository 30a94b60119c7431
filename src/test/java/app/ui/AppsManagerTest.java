/*
 * Exercises the apps manager flow of MainActivity, with RxJava's io and computation schedulers
 * replaced by one TestScheduler. Apps are installed with chosen permissions through
 * SecurityScannerTest.install, and the paid flag decides whether the free or paid list appears.
 * run() moves the Rx clock and the main looper forward together, one second at a time, so scans,
 * timers and screen changes progress together. Tests find the visible fragment with top(), read
 * its texts and list rows, click buttons, and check the started intents and later scan results.
 * tearDown resets the Rx plugins.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core2.FeatureFlags;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import security.scan.SecurityScannerTest;

/** The apps manager, opened from the home screen's cpu tile, with apps holding risky permissions installed. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagerTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * One scheduler serves both io and computation, so their work runs only when run() advances
     * it.
     */
    private final TestScheduler rx = new TestScheduler();
    private MainActivity activity;

    private void install(String name, String... granted) {
        SecurityScannerTest.install(ctx, name, granted);
    }

    @Before
    public void setUp() {
        // Installed before any activity is built, so any io or computation scheduler the screens
        // ask for afterwards is this test scheduler.
        RxJavaPlugins.setIoSchedulerHandler(s -> rx);
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
    }

    @After
    public void tearDown() {
        // Without the reset, the handlers would keep handing this test's scheduler to later tests.
        RxJavaPlugins.reset();
    }

    private void run(int seconds) {
        // Each second first runs the Rx work that has come due, then one second of looper time.
        // Work either side schedules for the other is then picked up in later steps, instead of
        // after one large jump on each clock.
        for (int i = 0; i < seconds; i++) {
            rx.advanceTimeBy(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private void openAppsManager() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 20 s lets the home screen's start-up work finish before the cpu tile is tapped; 12 s
        // then covers the scan.
        run(20);
        activity.findViewById(R.id.cpu_button).performClick();
        run(12);
    }

    private static security.scan.SecurityScanner scanner() {
        // Returns the cpu manager from the SDK's manager factory as a SecurityScanner; the tests
        // call scanApps on it to see what a new scan returns.
        return app.core.TerraSdk.getInstance().getManagerFactory().getCpuManager();
    }

    private Fragment top() {
        // Keeps the last non-hidden fragment in the manager's list, taken as the one on screen; it
        // is null if all are hidden.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        return shown;
    }

    private String text(int id) {
        return ((TextView) top().requireView().findViewById(id)).getText().toString();
    }

    private View row(int index, int id) {
        // Measuring and laying the list out at 1080 x 4000 px places its rows before getChildAt,
        // so index counts rows from the top.
        ViewGroup list = top().requireView().findViewById(R.id.apps_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index).findViewById(id);
    }

    /** The scanning screen's view made again (detached, attached) scans again and goes on to the list. */
    @Test
    public void scanningGoesOnAfterItsViewIsMadeAgain() {
        install("com.example.spy", "android.permission.CAMERA", "android.permission.READ_SMS");
        FeatureFlags.getInstance().setPaid(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(20);
        activity.findViewById(R.id.cpu_button).performClick();
        Fragment scanning = top();
        assertEquals("AppsScanningFragment", scanning.getClass().getSimpleName());
        // commitNow applies the detach and then the attach at once, so the scanning view is
        // destroyed and made again before run(12) advances the scan.
        activity.getSupportFragmentManager().beginTransaction().detach(scanning).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(scanning).commitNow();
        run(12);
        assertEquals("AppsManagerWhiteWorkFragment", top().getClass().getSimpleName());
    }

    /** Free list: the risky apps with their counts; trust keeps an app out of the next scan, fix uninstalls it. */
    @Test
    public void freeListTrustsAndUninstallsTheChosenApp() {
        install("com.example.spy", "android.permission.CAMERA", "android.permission.READ_SMS",
                "android.permission.RECORD_AUDIO");
        install("com.example.dialer", "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS");
        install("com.example.notes", "android.permission.CAMERA");
        FeatureFlags.getInstance().setPaid(false);
        openAppsManager();
        assertEquals("AppsManagerWhiteWorkFragment", top().getClass().getSimpleName());
        // Three apps are scanned. The spy and dialer apps hold several risky permissions and the
        // notes app only CAMERA, giving two threats.
        assertEquals("Apps scanned: 3", text(R.id.apps_scanned));
        assertEquals("Potential threats: 2", text(R.id.potential_threats));

        // Row 1 is com.example.dialer, as the uninstall intent shows; row 0 is com.example.spy,
        // which the trust check below confirms.
        row(1, R.id.fix_it).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.dialer", uninstall.getDataString());

        row(0, R.id.trust).performClick();
        // With both listed apps handled, 5 s lets the screen move on to congratulations.
        run(5);
        // A fresh scan must no longer return the trusted package.
        assertTrue(scanner().scanApps().blockingGet().stream()
                .noneMatch(a -> a.getPackageName().equals("com.example.spy")));
        assertEquals("AppsManagerCongratulationsFragment", top().getClass().getSimpleName());
    }

    /** Paid list: settings for the chosen app through the process screen, then congratulations. */
    @Test
    public void paidListActsOnEachAppThenCongratulates() {
        install("com.example.tracker", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO");
        install("com.example.caller", "android.permission.CALL_PHONE", "android.permission.SEND_SMS");
        FeatureFlags.getInstance().setPaid(true);
        openAppsManager();
        assertEquals("AppsManagerBlackWorkFragment", top().getClass().getSimpleName());
        // The row order is not fixed in advance, so the names are read here and used in the checks
        // below.
        String first = ((TextView) row(0, R.id.app_name)).getText().toString();
        String second = ((TextView) row(1, R.id.app_name)).getText().toString();

        // action_3 on the first app opens the process screen. After 12 s the settings for that app
        // have been started and the list is back at step 1 of 2.
        top().requireView().findViewById(R.id.action_3).performClick();
        assertEquals("AppsManagerProcessBlackFragment", top().getClass().getSimpleName());
        run(12);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + first, settings.getDataString());
        assertEquals("AppsManagerBlackWorkFragment", top().getClass().getSimpleName());
        assertEquals("the list kept its state", "Step 1 of 2", text(R.id.apps_progress));

        // action_2 on the second app: after the process time that app is gone from a new scan,
        // while the first, which only got its settings opened, is still found.
        top().requireView().findViewById(R.id.action_2).performClick();
        run(12);
        assertTrue(scanner().scanApps().blockingGet().stream().noneMatch(a -> a.getPackageName().equals(second)));
        assertTrue(scanner().scanApps().blockingGet().stream().anyMatch(a -> a.getPackageName().equals(first)));
        assertEquals("AppsManagerCongratulationsFragment", top().getClass().getSimpleName());
    }

    /** Paid list, fix all: every listed cleaner goes through its process screen and is uninstalled. */
    @Test
    public void paidListFixAllUninstallsEveryApp() {
        install("com.example.cleaner", "android.permission.CAMERA", "android.permission.READ_SMS");
        install("com.example.booster", "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS");
        FeatureFlags.getInstance().setPaid(true);
        openAppsManager();
        top().requireView().findViewById(R.id.fix_all).performClick();
        run(12);
        // Each 12 s lets one app's process screen finish and start its uninstall. The order of the
        // two is not asserted, so they are sorted before comparing.
        String first = shadowOf(activity).getNextStartedActivity().getDataString();
        run(12);
        String second = shadowOf(activity).getNextStartedActivity().getDataString();
        assertEquals("[package:com.example.booster, package:com.example.cleaner]",
                Arrays.asList(first, second).stream().sorted().collect(Collectors.toList()).toString());
        assertEquals("AppsManagerCongratulationsFragment", top().getClass().getSimpleName());
    }

    /** Paid scan finding no app with several risky permissions: the empty screen ends the job. */
    @Test
    public void paidScanWithoutThreatsShowsTheEmptyScreen() {
        // A single risky permission is below the several a threat needs, so the paid flow goes
        // straight to congratulations.
        install("com.example.notes", "android.permission.CAMERA");
        FeatureFlags.getInstance().setPaid(true);
        openAppsManager();
        assertEquals("AppsManagerCongratulationsFragment", top().getClass().getSimpleName());
        top().requireView().findViewById(R.id.finish).performClick();
        // No clock is run: finish returns to MainFragment at once.
        assertEquals("MainFragment", top().getClass().getSimpleName());
    }
}
