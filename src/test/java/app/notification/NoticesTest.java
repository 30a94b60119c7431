/*
 * Sends system broadcasts (battery changed, package added, package removed) to the app built from
 * HubApplication and checks which notice gets posted. setUp grants the notification permission and
 * backdates the install time before each test. Each test then sends a broadcast and runs the main
 * looper so the receivers, and any posting delayed within the idled time, run. postedAction reads
 * the single posted notification and returns the action of the intent its content PendingIntent
 * would start; that action names the tool the notice opens.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.core.HubApplication;

/** Battery and package broadcasts reach NotificationHelper, whose notices open the matching tool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class NoticesTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permission and install time are set here, before any broadcast in a test is sent.
        allowNotices(app);
        notifications = app.getSystemService(NotificationManager.class);
    }

    /** Notices may be posted: the permission is granted and the three-hour quiet period is over. */
    public static void allowNotices(Application app) {
        // Granted on the shadow application so that permission checks for POST_NOTIFICATIONS
        // report it as held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Installed four hours ago.
        app.getSharedPreferences("app_install", Context.MODE_PRIVATE).edit()
                .putLong("app_install_time", System.currentTimeMillis() - 4 * 3600 * 1000L).apply();
    }

    /**
     * Requires exactly one notification in total and reads it by id 405. It takes the first intent
     * saved in its content PendingIntent and checks that it carries fromNotification=true; a
     * missing extra counts as false and fails the assert.
     */
    private String postedAction() {
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notice = shadowOf(notifications).getNotification(405);
        Intent open = shadowOf(notice.contentIntent).getSavedIntents()[0];
        assertTrue(open.getBooleanExtra("fromNotification", false));
        return open.getAction();
    }

    @Test
    public void batteryAtTwentyFivePercentPostsTheBatteryNotice() {
        // Level 25 of scale 100 makes 25 percent. The broadcast is queued on the main looper, so
        // idle() is needed for the receiver to run.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 25).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Battery", postedAction());
    }

    @Test
    public void installedPackagePostsTheAppsManagerNotice() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.name = "Game";
        // Registers the package and its icon with the shadow package manager, so lookups for
        // com.example.game succeed when the broadcast arrives.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(Color.GREEN));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // 600 ms of looper time also runs work posted with a delay up to that long; plain idle()
        // would run only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("AppsManager", postedAction());
    }

    @Test
    public void removedPackagePostsTheCleanNoticeButAnUpdateDoesNot() {
        Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old"));
        // EXTRA_REPLACING=true marks the removal as part of an update, and no notice may follow
        // it.
        app.sendBroadcast(update.putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The same removal without the extra must post the Clean notice. The zero count above
        // ensures that postedAction's one-notice check sees only this notice.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("Clean", postedAction());
    }
}
