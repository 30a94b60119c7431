/*
 * Runs memory boost, CPU cooling and a junk scan through TerraSdk's ManagerFactory, then delivers
 * the alarm each one scheduled and checks that the tool asks for action again. fire looks in the
 * AlarmManager shadow for an alarm aimed at a given receiver class and calls that receiver
 * directly, because Robolectric does not deliver these explicit broadcasts to manifest receivers
 * without intent filters. The three tools are checked in turn on the same factory.
 */
package com.lanbelix.sdk.alarms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.HubApplication;
import app.core.TerraSdk;
import security.scan.JunkManager;
import security.scan.ManagerFactory;
import security.scan.TemperatureManager;

/** 20 minutes after a tool ran, its alarm brings the tool's "needs action" state back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class AlarmsTest {

    /**
     * Delivers the scheduled alarm's explicit broadcast to the receiver the manifest names, as the
     * system does when it is due (Robolectric delivers only to receivers with intent filters).
     */
    private static void fire(Class<?> receiver) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Retries for up to five seconds of wall-clock time, 20 ms apart, so an alarm scheduled
        // shortly after the tool call is still found.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // The saved intent inside the alarm's PendingIntent names the target receiver in
                // its component.
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                if (receiver.getName().equals(intent.getComponent().getClassName())) {
                    ((BroadcastReceiver) receiver.getConstructor().newInstance()).onReceive(app, intent);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached only once the deadline passes with no alarm for that receiver.
        fail("no alarm for " + receiver.getSimpleName());
    }

    @Test
    public void eachToolsAlarmBringsItsNeedsActionStateBack() throws Exception {
        ManagerFactory tools = TerraSdk.getInstance().getManagerFactory();

        // Boosting makes canBoost false, and it stays false until the boost alarm fires.
        tools.getMemoryBooster().boost();
        assertFalse(tools.getMemoryBooster().canBoost());
        fire(BoostAlarm.class);
        assertTrue("memory can be boosted again", tools.getMemoryBooster().canBoost());

        // The flag starts true, so reading false after cool() proves the listener was told there
        // is no risk.
        AtomicBoolean hot = new AtomicBoolean(true);
        TemperatureManager cooler = tools.getCoolManager();
        cooler.addListener("test", (temperature, hasRisk) -> hot.set(hasRisk));
        cooler.cool();
        assertFalse(hot.get());
        fire(CoolAlarm.class);
        assertTrue("cpu needs cooling again", hot.get());

        JunkManager junk = tools.getJunkManager();
        // The scan callback does nothing; only the junk alarm's effect on hasJunk is checked.
        junk.startScan(new JunkManager.NoOpScanCallback());
        fire(JunkAlarm.class);
        assertTrue("junk is found again", junk.hasJunk());
    }
}
