/*
 * Builds the notification widget styles that App and SplashScreenActivity use through the single
 * instance. Both factory methods share one container layout and the same four icon colors, looked
 * up from the given context at each call. They differ only in the function list: two items for the
 * compact widget and four for the full one.
 */
package cll.cellcleaner.app.app;

import android.content.Context;

import androidx.core.content.ContextCompat;

import cll.cellcleaner.app.R;

import java.util.List;

import notifications.FunctionIcon;
import notifications.NotificationStyle;
import notifications.ToolFunction;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetConfigs {
    public static final WidgetConfigs instance = new WidgetConfigs();
    /**
     * Compact holds AppsManager then Energy; full holds Memory, AppsManager, Energy and Junk, in
     * that order.
     */
    private static final List<FunctionIcon> compactItems = CollectionsKt.listOf(new FunctionIcon[]{new FunctionIcon(ToolFunction.AppsManager, R.drawable.frost_ic_off), new FunctionIcon(ToolFunction.Energy, R.drawable.notify_battery_off)});
    private static final List<FunctionIcon> fullItems = CollectionsKt.listOf(new FunctionIcon[]{new FunctionIcon(ToolFunction.Memory, R.drawable.notify_boost_off), new FunctionIcon(ToolFunction.AppsManager, R.drawable.frost_ic_off), new FunctionIcon(ToolFunction.Energy, R.drawable.notify_battery_off), new FunctionIcon(ToolFunction.Junk, R.drawable.notify_clean_off)});
    private static final NotificationStyle.Container widgetStyle = new NotificationStyle.Container(R.layout.notification, R.drawable.broom);

    private WidgetConfigs() {
    }

    public final NotificationStyle createFullWidget(Context context) {
        // Throws if context is null, before any color lookup.
        Intrinsics.checkNotNullParameter(context, "context");
        // Colors are passed as on, night-on, off, night-off, following the resource names.
        return new NotificationStyle(widgetStyle, new NotificationStyle.Colors(ContextCompat.getColor(context, R.color.widget_icon_on), ContextCompat.getColor(context, R.color.widget_icon_night_on), ContextCompat.getColor(context, R.color.widget_icon_off), ContextCompat.getColor(context, R.color.widget_icon_night_off)), fullItems, null);
    }

    public final NotificationStyle createCompactWidget(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new NotificationStyle(widgetStyle, new NotificationStyle.Colors(ContextCompat.getColor(context, R.color.widget_icon_on), ContextCompat.getColor(context, R.color.widget_icon_night_on), ContextCompat.getColor(context, R.color.widget_icon_off), ContextCompat.getColor(context, R.color.widget_icon_night_off)), compactItems, null);
    }
}
