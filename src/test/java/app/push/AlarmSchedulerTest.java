/*
 * Checks AlarmScheduler.scheduleAlarm against Robolectric's shadow AlarmManager. Two identical
 * calls with the same receiver, request code 14121 and a 1,200,000 ms delay must leave one alarm.
 * That alarm is due no earlier than the time read before scheduling plus 20 minutes, and its
 * PendingIntent targets the receiver class.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSchedulerTest {
    /**
     * Does nothing; it serves only as the component the alarm's PendingIntent names.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** A tool's alarm is due 20 minutes later; scheduling it again replaces it. */
    @Test
    public void alarmIsDueAfterTheDelayAndReplaced() {
        Application app = RuntimeEnvironment.getApplication();
        // Read before scheduling, so before + 1200000 is a lower bound for the trigger time
        // however long the two calls take.
        long before = System.currentTimeMillis();
        AlarmScheduler.scheduleAlarm(app, Receiver.class, 14121, 1200000L);
        AlarmScheduler.scheduleAlarm(app, Receiver.class, 14121, 1200000L);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // One alarm after two calls shows that the second call replaced the first rather than
        // adding to it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 1200000L);
        assertEquals(Receiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
