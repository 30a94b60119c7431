/*
 * Sends sticky ACTION_BATTERY_CHANGED broadcasts with a level out of 100 and sets the
 * WRITE_SETTINGS app-op through the AppOpsManager shadow. It then checks the minutes and
 * EnergyEstimate that EnergyManager reports to a listener registered under a key. With the op
 * allowed, applying a mode writes screen brightness and timeout to system settings and scales the
 * minutes; with it denied, neither changes. Level changes keep being reported with the current
 * mode's factor until the listener is removed.
 */
package security.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnergyManagerTest {
    private Application app;
    private EnergyManager manager;
    private EnergyManager.EnergyEstimate estimate;
    /**
     * -1 marks that no report has arrived yet.
     */
    private int minutes = -1;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = new EnergyManager(app);
    }

    /**
     * With a scale of 100, the level is the battery percentage; idling the main looper delivers
     * the sticky broadcast to registered receivers.
     */
    private void battery(int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(intent);
        shadowOf(app.getMainLooper()).idle();
    }

    private void allowWriteSettings(boolean allowed) {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** A mode applied with the permission sets the screen and stretches the hours left. */
    @Test
    public void modeStretchesHoursAndSetsTheScreen() throws Exception {
        allowWriteSettings(true);
        battery(50);
        // The assertions follow with no new broadcast, so adding a listener is expected to report
        // the current values at once.
        manager.addListener("t", (e, m) -> { estimate = e; minutes = m; });
        // 50% gives 300 minutes, i.e. 6 minutes per percent. The estimates scale this by 1.2, 1.5
        // and 2: 360, 450 and 600.
        assertEquals(300, minutes);
        assertEquals(360, estimate.getNormalMinutes());
        assertEquals(450, estimate.getUltraMinutes());
        assertEquals(600, estimate.getExtremeMinutes());

        manager.applyExtremeMode();
        // Extreme mode applies its factor of 2: 300 × 2 = 600.
        assertEquals(600, minutes);
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        // A later level change keeps the mode's factor.
        battery(20);
        // 20% × 6 × 2 = 240, so extreme mode's factor still applies after the level change.
        assertEquals(240, minutes);
        manager.applyNormalMode();
        // Normal mode's factor: 20 × 6 × 1.2 = 144.
        assertEquals(144, minutes);
    }

    @Test
    public void withoutPermissionNothingChanges() throws Exception {
        allowWriteSettings(false);
        assertFalse(manager.hasPermission());
        battery(50);
        manager.addListener("t", (e, m) -> minutes = m);
        manager.applyUltraMode();
        // Without the op, ultra mode leaves the minutes at the plain 300.
        assertEquals(300, minutes);
        // 30000 ms is the timeout the test expects ultra mode to write had the op been allowed.
        assertTrue(Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1) != 30000);
    }

    @Test
    public void removedListenerHearsNoMoreLevels() {
        battery(50);
        manager.addListener("t", (e, m) -> minutes = m);
        manager.removeListener("t");
        battery(10);
        // The value is still the 300 from 50%; a report for 10% would have given 60.
        assertEquals(300, minutes);
    }
}
