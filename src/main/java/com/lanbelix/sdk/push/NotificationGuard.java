package com.lanbelix.sdk.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

/**
 * Decides when the app may put something in the notification shade.
 * <ul>
 * <li>Notices are posted only once the guard is started, and only while notifications are
 * enabled for the app; otherwise they are dropped.</li>
 * <li>The widget is a foreground service, which Android 12 and later refuse to start while the app
 * is in the background: its start runs at once while one of the app's activities is started,
 * otherwise it waits for the next one (only the latest request is kept).</li>
 * </ul>
 * init registers the activity tracking; start opens the gate for notices.
 */
public class NotificationGuard {
    private final Context context;
    private boolean initialised;
    private boolean started;
    private int startedActivities;
    private Runnable pendingWidgetStart;

    public NotificationGuard(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init() {
        // Registering twice would count every start and stop twice.
        if (initialised) {
            return;
        }
        initialised = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started minus stopped activities; above 0 means one of the app's activities is
                // visible.
                startedActivities++;
                // Cleared before it runs, so each pending start runs only once.
                Runnable pending = pendingWidgetStart;
                pendingWidgetStart = null;
                if (pending != null) {
                    pending.run();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void start() {
        started = true;
    }

    private boolean inForeground() {
        return startedActivities > 0;
    }

    public void runIfWidgetAllowed(Runnable action) {
        // Below Android 12 there is no background start limit, so the action runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || inForeground()) {
            action.run();
        } else {
            // Replaces any earlier pending request, so only the latest runs.
            pendingWidgetStart = action;
        }
    }

    public void runIfNotificationsAllowed(Runnable action) {
        // Both checks run on every call, and a dropped action is not retried.
        if (started && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            action.run();
        }
    }
}
