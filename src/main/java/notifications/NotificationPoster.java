/*
 * Posts notifications through NotificationManagerCompat behind two checks. First, notifications
 * must be enabled for the app. Second, on API 33 and later, POST_NOTIFICATIONS must be granted.
 * When both pass and no NotificationGuard was given, the notification is posted at once. Otherwise
 * it is handed to the guard as a runnable that calls showNow. On a permission denial an analytics
 * event is logged instead. cancelAll and createChannel pass straight through to the same manager.
 */
package notifications;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.analytics.AdEventDispatcher;

import com.lanbelix.sdk.push.NotificationGuard;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationPoster {
    private final NotificationManagerCompat notificationManager;
    private final AdEventDispatcher analytics;
    private final NotificationGuard guard;

    public NotificationPoster(Context context, AdEventDispatcher analytics, NotificationGuard guard) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.analytics = analytics;
        // May be null: notify checks for null and posts directly in that case.
        this.guard = guard;
        // The manager is created once per poster from the given context and reused by every call.
        NotificationManagerCompat from = NotificationManagerCompat.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.notificationManager = from;
    }

    /**
     * Static helper that the guard's runnable calls to post with the poster's manager. Posting
     * happens only if and when the guard runs that runnable.
     */
    private static final void showNow(NotificationPoster poster, int id, Notification notification) {
        Intrinsics.checkNotNullParameter(poster, "poster");
        Intrinsics.checkNotNullParameter(notification, "notification");
        poster.notificationManager.notify(id, notification);
    }

    public final void cancelAll() {
        this.notificationManager.cancelAll();
    }

    public final void createChannel(NotificationChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns silently when notifications are disabled for the app. When POST_NOTIFICATIONS is not
     * granted (API 33 and later), nothing is shown and an analytics event carrying the id is logged instead.
     */
    public final void notify(Context context, int id, Notification notification) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notification, "notification");
        if (!this.notificationManager.areNotificationsEnabled()) {
            return;
        }
        // The permission exists from API 33; below it posting needs no grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            if (this.guard == null) {
                this.notificationManager.notify(id, notification);
                return;
            }
            // From here the guard decides whether to run the runnable and when. notify itself
            // returns right after handing it over.
            this.guard.runIfNotificationsAllowed(new Runnable() {
                @Override
                public final void run() {
                    NotificationPoster.showNow(NotificationPoster.this, id, notification);
                }
            });
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        this.analytics.logEvent("ntf_pm_was_denied_we_cant_show", bundle);
    }
}
