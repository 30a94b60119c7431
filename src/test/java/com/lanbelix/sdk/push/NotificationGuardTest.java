/*
 * Checks NotificationGuard's two gates on real Robolectric components. Notices run only after
 * start and while the NotificationManager reports notifications enabled. Widget requests run only
 * while an activity is started, and a request made in the background is held and run once an
 * activity comes up. runs counts how many submitted callbacks actually ran.
 */
package com.lanbelix.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationGuardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 in each.
     */
    private int runs;

    /** Notices pass only once the guard is started and while notifications are enabled. */
    @Test
    public void noticesNeedStartAndEnabledNotifications() {
        NotificationGuard guard = new NotificationGuard(app);
        guard.init();
        // A request made between init and start is dropped, not queued: after start the count
        // reaches only 1, not 2.
        guard.runIfNotificationsAllowed(() -> runs++);
        assertEquals("before start", 0, runs);

        guard.start();
        guard.runIfNotificationsAllowed(() -> runs++);
        assertEquals(1, runs);

        // Turning notifications off on the shadow makes the next request a no-op.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        guard.runIfNotificationsAllowed(() -> runs++);
        assertEquals("disabled", 1, runs);
    }

    /** The widget starts only while an activity is started; a request from the background waits. */
    @Test
    public void widgetStartWaitsForTheForeground() {
        NotificationGuard guard = new NotificationGuard(app);
        guard.init();
        guard.start();
        guard.runIfWidgetAllowed(() -> runs++);
        assertEquals("background", 0, runs);

        // setup brings the activity to resumed; the request held from the background runs then,
        // which is why the count is already 1.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("ran when the app came up", 1, runs);
        guard.runIfWidgetAllowed(() -> runs++);
        assertEquals(2, runs);

        // Stopping the only activity sends the app back to the background.
        activity.pause().stop();
        guard.runIfWidgetAllowed(() -> runs++);
        assertEquals("background again", 2, runs);
    }
}
