/*
 * Drives the real MainActivity through the home tiles, each tool's action and result, the rate
 * prompt, the notification quick scan and back presses during an action. Before each test,
 * toolsNeedAction fakes a 4096 MB device with 1536 MB free, resets the shared SDK's managers and
 * clears the paid flag. Tests that need the paid path call paid() before start(). Most steps are a
 * click followed by 20 simulated seconds. After that, top() returns the first visible fragment,
 * and screens() lists every fragment for failure messages.
 */
package cll.cellcleaner.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.TerraSdk;
import app.core2.FeatureFlags;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import security.scan.ManagerFactory;

/**
 * The home screen and its tools, the result's exit and the rate prompt, driven in the real
 * MainActivity. (The result's next-step button shows only with the flag that also routes results to the stepper.)
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private MainActivity activity;
    private ManagerFactory tools;

    @Before
    public void toolsNeedAction() {
        // TerraSdk outlives a test in the shared sandbox: its tools start each test needing action.
        tools = TerraSdk.getInstance().getManagerFactory();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MB total and 1536 MB free leave 2560 MB used, which the boost tile shows.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1536L << 20;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        tools.getMemoryBooster().reset();
        // The same starting temperature each test, so the cooler always has work to do.
        tools.getCoolManager().setTemperature(0);
        tools.getJunkManager().setScanComplete(false);
        // Refreshed after the flag is cleared, so each test starts from the same junk stats.
        tools.getJunkManager().refreshStats();
        FeatureFlags.getInstance().setPaid(false);
    }

    /** Paid installs see the values on the home tiles and get the quick scan. */
    private static void paid() {
        FeatureFlags.getInstance().setPaid(true);
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Ten simulated seconds let start-up finish before the first check.
        idle(10);
    }

    private static void allowWriteSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // Allows the app to write system settings; the battery test then reads back the brightness
        // mode it wrote.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private Fragment top() {
        // The first visible fragment in the manager's list order, or null if none is visible.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private String screens() {
        return String.valueOf(activity.getSupportFragmentManager().getFragments());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Twenty simulated seconds let a tool's animation and action run through to the next
        // screen.
        idle(20);
    }

    private void assertResult(int title) {
        assertTrue(screens(), top() instanceof ResultFragment);
        assertEquals(activity.getString(title), text(R.id.resultTitle));
    }

    @Test
    public void homeTilesShowTheManagersValuesAndOpenTheirTools() {
        paid();
        start(null);
        assertTrue(top() instanceof MainFragment);
        // The used-memory figure: 4096 - 1536 = 2560.
        assertTrue(text(R.id.boost_info), text(R.id.boost_info).startsWith("2560 "));
        assertTrue(text(R.id.cache_info), text(R.id.cache_info).contains("MB"));
        assertTrue(text(R.id.battery_info), text(R.id.battery_info).matches("\\d+ .*"));

        tap(R.id.battery_button);
        assertTrue(screens(), top() instanceof EnergyCleanFragment);
    }

    @Test
    public void memoryBoostFreesMemoryThenShowsTheResult() {
        start(null);
        tap(R.id.boost_button);
        assertResult(R.string.memory_cleared);
        assertFalse("boosted", tools.getMemoryBooster().canBoost());
    }

    @Test
    public void junkCleanEmptiesTheJunk() {
        start(null);
        assertTrue(tools.getJunkManager().hasJunk());
        tap(R.id.cache_button);
        assertResult(R.string.junk_cleared);
        // the clean counts the stats down on its own timer thread
        for (int i = 0; i < 100 && tools.getJunkManager().hasJunk(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            ShadowLooper.idleMainLooper();
        }
        assertFalse(tools.getJunkManager().hasJunk());
    }

    @Test
    public void batterySaverShowsHoursAndAppliesTheChosenMode() {
        allowWriteSettings();
        start(null);
        tap(R.id.battery_button);
        assertTrue(text(R.id.normalHourText), text(R.id.normalHourText).matches("\\d+ .*"));
        tap(R.id.energyExtremeButton);
        idle(20);
        assertResult(R.string.energy_saved);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void cpuCoolerCoolsThenShowsTheResult() {
        start(null);
        // Starts true, so a listener that is never called fails the check below.
        boolean[] hot = {true};
        tools.getCoolManager().addListener("test", (temperature, hasRisk) -> hot[0] = hasRisk);
        // Opens the cooler by its navigation id directly, without a home tile.
        activity.navigateTo("frost_Id_String", false, null);
        idle(20);
        assertResult(R.string.cooled_down);
        assertFalse("cooled", hot[0]);
    }

    @Test
    public void leavingTheResultGoesHomeAndAFiveStarRatingAsksForAReview() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyLanguage", 0).edit().putBoolean("has_visited", true).apply();
        // Two starts, the first 25 hours ago: the state in which the rate dialog is expected once
        // the result is left.
        TerraSdk.getInstance().getRateManager().getPrefs().edit().putInt("start_app", 2)
                .putLong("start_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25)).apply();
        start(null);
        tap(R.id.boost_button);
        assertResult(R.string.memory_cleared);
        tap(R.id.resultExitButton);
        assertTrue(screens(), top() instanceof MainFragment);

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((RatingBar) rate.findViewById(R.id.rateRaitingBar)).setRating(5);
        rate.findViewById(R.id.rate_button).performClick();
        idle(1);
        assertFalse(TerraSdk.getInstance().getRateManager().shouldShowRate());
        assertFalse(rate.isShowing());
    }

    @Test
    public void quickScanFromANotificationRunsItsFourStepsOneByOne() {
        allowWriteSettings();
        paid();
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fromNotification", true));
        assertTrue(screens(), top() instanceof AfterQuickScanFragment);
        // Step counts down from 4. Each tap of the first three leaves the next step shown, and the
        // fourth tap returns home.
        for (int step = 4; step > 0; step--) {
            tap(R.id.stepperStartButton);
            assertTrue(step + " " + screens(), step > 1 ? top() instanceof AfterQuickScanFragment : top() instanceof MainFragment);
        }
        assertFalse("junk cleaned", tools.getJunkManager().hasJunk());
        assertFalse("memory boosted", tools.getMemoryBooster().canBoost());
    }

    private ActionFragment action() {
        // The first ActionFragment in the manager, or null if none has been added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActionFragment) {
                return (ActionFragment) fragment;
            }
        }
        return null;
    }

    /** Opens the memory tool and presses back the moment its ring ends, in the second its action waits. */
    private void backWhenTheRingEnds() throws Exception {
        activity.navigateTo("memory_Id_String", false, null);
        // Runs queued tasks one at a time, up to 100, and stops as soon as an ActionFragment
        // exists.
        for (int i = 0; i < 100 && action() == null; i++) {
            shadowOf(activity.getMainLooper()).runOneTask();
        }
        // Reads the private progressAnimator field by reflection. If the field is renamed,
        // NoSuchFieldException fails the test.
        java.lang.reflect.Field ring = ActionFragment.class.getDeclaredField("progressAnimator");
        ring.setAccessible(true);
        ((android.animation.Animator) ring.get(action())).addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Back is pressed from inside onAnimationEnd, on the very frame the ring finishes.
                activity.onBackPressed();
            }
        });
    }

    /** A paid user's back there asks nothing (a cancel dialog there held the result back for good). */
    @Test
    public void backAfterTheRingEndsStillLeadsToTheResult() throws Exception {
        paid();
        start(null);
        backWhenTheRingEnds();
        idle(20);
        // The action fragment must be gone, and the boost must still have happened.
        assertEquals(screens(), null, action());
        assertFalse("boosted", tools.getMemoryBooster().canBoost());
    }

    /** A free user who leaves there leaves the memory as it was. */
    @Test
    public void leavingAfterTheRingEndsRunsNoAction() throws Exception {
        start(null);
        backWhenTheRingEnds();
        idle(20);
        // The free user's back leaves the memory unboosted, so canBoost is still true.
        assertTrue("not boosted", tools.getMemoryBooster().canBoost());
    }
}
