/*
 * Sends retention postbacks for days 1, 3 and 7 after the first check. checkRetention turns
 * elapsed time into a whole day count and compares it with the last saved day to pick at most one
 * milestone. It saves the day only once the backend client invokes the callback for that
 * milestone's event.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbelix.sdk.api.BackendClient;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RetentionTracker {

    private enum RetentionMilestone {

        RETENTION1, RETENTION3, RETENTION7
    }

    private final Context context;
    private final SharedPreferences prefs;
    private final BackendClient postbackApi;
    private final AdEventDispatcher dispatcher;
    private final SourceStorage storage;

    public RetentionTracker(Context context, AdEventDispatcher dispatcher,
                            BackendClient postbackApi, SourceStorage storage) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.postbackApi = postbackApi;
        this.storage = storage;
        prefs = context.getSharedPreferences("retention_prefs", Context.MODE_PRIVATE);
    }

    private long getInstallTime() {
        // The first call stores the current time, so days count from the first check rather than
        // from the package install.
        long installTime = prefs.getLong("install_time", 0);
        if (installTime == 0) {
            installTime = System.currentTimeMillis();
            prefs.edit().putLong("install_time", installTime).apply();
        }
        return installTime;
    }

    private RetentionMilestone computeMilestone(int lastRetainedDay, int currentDay) {
        // Checked from highest to lowest, so a gap reports only the largest milestone. Example:
        // last day 0 and current day 8 sends only RETENTION7; day 8 is then saved, so RETENTION3
        // and RETENTION1 are never sent.
        if (lastRetainedDay < 7 && currentDay >= 7)
            return RetentionMilestone.RETENTION7;
        else if (lastRetainedDay < 3 && currentDay >= 3)
            return RetentionMilestone.RETENTION3;
        else if (lastRetainedDay == 0 && currentDay >= 1)
            return RetentionMilestone.RETENTION1;
        else
            return null;
    }

    private String eventNameFor(RetentionMilestone milestone) {
        switch (milestone) {
            case RETENTION1:
                return "event3";
            case RETENTION3:
                return "event4";
            case RETENTION7:
            default:
                return "event5";
        }
    }

    private void markRetainedDay(int currentDay) {
        saveLastRetainedDay(currentDay);
    }

    private void reportRetention(RetentionMilestone milestone, Runnable onSuccess) {
        dispatcher.onAdEvent(milestone.toString().toLowerCase(Locale.ROOT));
        onSuccess.run();
    }

    private void sendRetentionEvent(RetentionMilestone milestone, Runnable onSuccess) {
        // reportRetention logs the lowercased milestone name, such as retention3, and then saves
        // the day.
        Runnable onCallback = () -> reportRetention(milestone, onSuccess);
        postbackApi.sendDeviceStatistic(
            storage.getConversionId(),
            storage.getServerId(),
            eventNameFor(milestone),
            onCallback,
            null);
    }

    private void saveLastRetainedDay(int currentDay) {
        prefs.edit().putInt("last_retained_day", currentDay).apply();
    }

    public void checkRetention() {
        long installTime = getInstallTime();
        long currentTime = System.currentTimeMillis();
        long timeSinceInstall = currentTime - installTime;

        int oneDay = (int) TimeUnit.DAYS.toMillis(1);
        // Whole days come from integer division; 2.5 days since the first check gives 2, and with
        // a last day of 0 that picks RETENTION1.
        int currentDay = (int) (timeSinceInstall / oneDay);
        int lastRetainedDay = prefs.getInt("last_retained_day", 0);

        RetentionMilestone milestone = computeMilestone(lastRetainedDay, currentDay);
        if (milestone != null) {
            // Until this callback runs, the old last day stays saved, so the next check picks the
            // same milestone again.
            Runnable onSuccess = () -> markRetainedDay(currentDay);
            sendRetentionEvent(milestone, onSuccess);
        } else
            saveLastRetainedDay(currentDay);
    }
}
