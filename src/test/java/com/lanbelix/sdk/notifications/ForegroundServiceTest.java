/*
 * Runs ForegroundService, the persistent widget notification, end to end. A NotificationStyle with
 * two tool icons is installed on TerraSdk, then the service is created and started and the
 * notification under id 1523 is inspected. A memory boost must repost it, the inflated layout must
 * hide the unused third slot and tapping the first slot must launch the Memory action flagged as
 * from the widget. Destroying the service clears isActive.
 */
package com.lanbelix.sdk.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.core.HubApplication;
import app.core.TerraSdk;
import cll.cellcleaner.app.R;
import notifications.FunctionIcon;
import notifications.NotificationStyle;
import notifications.ToolFunction;

/** The widget service shows its tools, follows their state and opens a tapped tool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class ForegroundServiceTest {

    @Test
    public void widgetShowsToolsFollowsTheirStateAndOpensTheTappedTool() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so posting the notification is permitted on API levels that require this
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        int icon = R.drawable.ic_notification_small;
        // Set before the service starts, so the first notification already uses this layout and
        // these two icons.
        TerraSdk.getInstance().setWidgetStyle(new NotificationStyle(new NotificationStyle.Container(R.layout.notification, icon),
                new NotificationStyle.Colors(1, 2, 3, 4),
                Arrays.asList(new FunctionIcon(ToolFunction.Memory, icon), new FunctionIcon(ToolFunction.Junk, icon)), icon));

        // create then startCommand with flags 0 and startId 1, as the system would start it.
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(1523);
        assertTrue(ForegroundService.isActive(app));

        // A boost turns the memory icon off: the notification is posted again.
        TerraSdk.getInstance().getManagerFactory().getMemoryBooster().boost();
        // A different Notification object under the same id shows it was rebuilt and posted again.
        assertNotSame(shown, shadowOf(manager).getNotification(1523));

        FrameLayout parent = new FrameLayout(app);
        View widget = shadowOf(manager).getNotification(1523).contentView.apply(app, parent);
        // Only two tools are configured, so the third slot is hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.item3).getVisibility());
        // item1 holds the first configured tool, Memory.
        widget.findViewById(R.id.item1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("Memory", opened.getAction());
        assertTrue(opened.getBooleanExtra("fromWidget", false));

        service.destroy();
        assertFalse(ForegroundService.isActive(app));
    }
}
