/*
 * Runs the whole app under Robolectric, using an Application class that clears three singletons
 * before the normal startup so each test starts from a freshly built app. setUp allows notices,
 * launches MainActivity through its full lifecycle and runs the main looper for twenty simulated
 * seconds so startup work finishes. The first test starts the widget's ForegroundService from the
 * intent the app queued, feeds battery broadcasts, inflates the posted widget to read an icon's
 * tint, then taps its items and replays the resulting activity intents into MainActivity. The
 * second test triggers notices by broadcast and replays their pending intents the same way,
 * checking which screen ends on top of the navigator's stack.
 */
package cll.cellcleaner.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lanbelix.sdk.notifications.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.cleaner.support.AttributionTracker;
import app.core.TerraSdk;
import app.core2.FeatureFlags;
import app.notification.NoticesTest;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import cll.cellcleaner.app.app.App;
import hub.CleanerServiceHub;
import app.screens.AppsScanningScreen;
import screens.SecondaryScreen;

/**
 * From the running app (the manifest's App, MainActivity, MainFragment): the widget turned
 * on, its icons following the tools, its taps and the notices' taps opening the tool, close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetActionsTest.FreshApp.class)
public class WidgetActionsTest {
    /** The manifest's App, with the singletons an earlier test of the same run left cleared first. */
    public static class FreshApp extends App {
        /**
         * Nulls the static field named instance on each listed class, then runs App's own startup;
         * the reset has to come before super.onCreate so that startup sees the fields empty.
         */
        @Override
        public void onCreate() {
            for (Class<?> singleton : new Class<?>[] {TerraSdk.class, FeatureFlags.class, AttributionTracker.class}) {
                ReflectionHelpers.setStaticField(singleton, "instance", null);
            }
            super.onCreate();
        }
    }

    private Application app;
    /**
     * Controller for the MainActivity built in setUp; the tests hand it intents through newIntent
     * as the system would on a relaunch.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called before the activity is built, so its effect is already in place while the app
        // starts up.
        NoticesTest.allowNotices(app);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main looper is paused under Robolectric, so delayed startup tasks run only when it
        // is advanced; twenty simulated seconds lets them finish before a test begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /**
     * Idles one simulated second so navigation posted by newIntent completes, then returns the
     * last entry of the navigator's stack for MainActivity, which the tests treat as the visible
     * screen.
     */
    private Object topScreen() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return CleanerServiceHub.navigator(main.get()).getStack().last();
    }

    /**
     * Reaches through reflection into the drawable's constant state for its mTint field and
     * returns that ColorStateList's default colour; it throws if the icon's drawable has no tint
     * list set.
     */
    private static int tint(View widget, int iconId) {
        Object state = ((ImageView) widget.findViewById(iconId)).getDrawable().getConstantState();
        return ((ColorStateList) ReflectionHelpers.getField(state, "mTint")).getDefaultColor();
    }

    @Test
    public void widgetFollowsTheBatteryOpensItsToolAndCloses() {
        // The app queues the widget service start during startup, and Robolectric only records
        // service starts, so the test takes that intent and runs the service by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // The compact widget: apps manager, then energy, lit while under three hours are left.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100).putExtra("scale", 100));
        // Idling lets the sticky battery intent reach its receiver and the widget notification be
        // reposted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // contentView is the notification's RemoteViews; applying it inflates a real view tree
        // that can be inspected and clicked.
        View widget = shadowOf(manager).getNotification(1523).contentView.apply(app, new FrameLayout(app));
        assertEquals(ContextCompat.getColor(app, R.color.widget_icon_off), tint(widget, R.id.icon2));
        // A level of 10 out of 100 is low enough to switch the energy icon from the off colour to
        // the on colour.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        widget = shadowOf(manager).getNotification(1523).contentView.apply(app, new FrameLayout(app));
        assertEquals(ContextCompat.getColor(app, R.color.widget_icon_on), tint(widget, R.id.icon2));

        // Clicking an item of the inflated RemoteViews sends its pending intent, which Robolectric
        // records as a started activity.
        widget.findViewById(R.id.item2).performClick();
        Intent energy = shadowOf(app).getNextStartedActivity();
        assertEquals("Energy", energy.getAction());
        // Delivers the recorded intent to the running MainActivity as a new intent, imitating the
        // widget tap reaching the app.
        main.newIntent(energy);
        assertTrue(topScreen() instanceof SecondaryScreen);

        // The close button's intent opens MainActivity, which then shows a dialog; pressing its
        // negative button is what leads to the service stop asserted below.
        widget.findViewById(R.id.close).performClick();
        main.newIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noticesOfBatteryLowAndAnInstalledAppOpenTheirTools() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A plain battery-low broadcast; the app answers by posting a notice under id 405.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notice = shadowOf(manager).getNotification(405);
        // getSavedIntents()[0] is the intent wrapped in the notice's content PendingIntent;
        // replaying it into MainActivity imitates a tap on the notice.
        main.newIntent(shadowOf(notice.contentIntent).getSavedIntents()[0]);
        assertTrue(topScreen() instanceof SecondaryScreen);

        // Registers a package with the shadow package manager and gives it an icon, so the package
        // manager can answer for it when the app handles the install broadcast.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(Color.GREEN));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Advances 600 simulated milliseconds so delayed handling of the install runs; the notice
        // under id 405 is then read again and now carries the apps manager action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        notice = shadowOf(manager).getNotification(405);
        Intent open = shadowOf(notice.contentIntent).getSavedIntents()[0];
        assertEquals("AppsManager", open.getAction());
        main.newIntent(open);
        assertTrue(topScreen() instanceof AppsScanningScreen);
    }
}
