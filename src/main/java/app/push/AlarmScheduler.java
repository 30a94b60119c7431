package app.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Sends a broadcast to one of the app's alarm receivers after a delay. The request code tells the
 * alarms apart: scheduling again with the same code replaces the pending alarm.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    public static void scheduleAlarm(Context context, Class<? extends BroadcastReceiver> receiver,
                                     int requestCode, long delayMillis) {
        Intent intent = new Intent(context, receiver);
        // FLAG_UPDATE_CURRENT: the same receiver and code reuse the pending intent, with its
        // extras replaced.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An explicit mutability flag is required when targeting API 31 and up; IMMUTABLE
            // exists from API 23.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent, flags);
        // RTC_WAKEUP counts in wall-clock time and wakes the device, so a change to the clock
        // moves the alarm.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact: no exact-alarm permission is needed, and a few minutes' delay does not matter.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pending);
    }
}
