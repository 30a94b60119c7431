/*
 * Builds and posts custom-layout notifications for low battery, charging, app install and app
 * uninstall events. Each public show method takes its text and icon from the SDK's
 * NotificationResources and packs them as extras into an intent for the SDK's target activity. It
 * wraps that intent in a PendingIntent, fills the layout through buildTextViews or
 * buildImageViews, and hands everything to sendNotification, which creates the channel and posts
 * through a newly built NotificationPoster. Every show method uses the same channel id "10213",
 * notification id 405 and request code 56215. Event-tracker calls come before each post inside
 * sendNotification and after it in each show method.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import app.core.DrawableIds;
import app.core.TerraSdk;
import notifications.NotificationResources;
import notifications.NotificationPoster;
import notifications.ToolFunction;

public class NotificationHelper {

    // ---------------------------
    // Build remote views
    // ---------------------------
    private RemoteViews buildTextViews(Context context, String title, String buttonText, int iconId) {
        // Fills the shared layout with the title, the button text and an icon given as a resource
        // id. The icon goes through applyIconTint, so on newer systems it gets a day or night
        // tint.
        NotificationResources res = TerraSdk.getInstance().getNotificationResources();
        RemoteViews views = new RemoteViews(context.getPackageName(), res.getLayoutId());
        views.setViewPadding(res.getLayoutId(), 0, 0, 0, 0);
        views.setCharSequence(res.getTitleId(), "setText", title);
        applyIconTint(context, views, res.getDayTintColor(), res.getNightTintColor(), res.getIconViewId(), iconId);
        views.setCharSequence(res.getButtonId(), "setText", buttonText);
        return views;
    }
    /**
     * Uses the same layout and view ids as buildTextViews, but the icon is a caller-supplied
     * Drawable turned into a Bitmap. No tint is applied and the padding call is not made.
     */
    private RemoteViews buildImageViews(Context context, String title, String buttonText, Drawable icon) {
        NotificationResources res = TerraSdk.getInstance().getNotificationResources();
        RemoteViews views = new RemoteViews(context.getPackageName(), res.getLayoutId());
        Bitmap bitmap = toBitmap(icon);
        views.setCharSequence(res.getTitleId(), "setText", title);
        views.setImageViewBitmap(res.getIconViewId(), bitmap);
        views.setCharSequence(res.getButtonId(), "setText", buttonText);
        return views;
    }
    /**
     * Returns the drawable's own bitmap when it has a non-null one. Otherwise it draws the
     * drawable into a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // If it's already a BitmapDrawable, return the bitmap directly
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        // Create empty bitmap with valid dimensions
        Bitmap bitmap;
        // Drawables that report no intrinsic size (solid color drawables report -1) get a 1x1
        // bitmap, because createBitmap throws IllegalArgumentException for zero or negative
        // dimensions.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        // Render drawable onto bitmap
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, or the drawable paints at whatever bounds it
        // already had, which may be empty. This also changes the bounds of the caller's drawable.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * On API 31 (S) and up, builds an Icon from the resource and tints it with nightTint or
     * dayTint, depending on the current night-mode setting. Below API 31 the plain resource is set
     * and both tint colors are ignored.
     */
    private void applyIconTint(Context context, RemoteViews views, int dayTint, int nightTint, int iconViewId, int iconResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Icon tintedIcon = Icon.createWithResource(context,iconResId);
            // Night mode is read once, when the views are built, so the shown icon keeps this tint
            // even if the theme changes afterwards.
            boolean nightMode = (context.getResources().getConfiguration().isNightModeActive());
            if (nightMode) {
                tintedIcon.setTint(nightTint);
            } else {
                tintedIcon.setTint(dayTint);
            }
            views.setImageViewIcon(iconViewId, tintedIcon);
        } else {
            views.setImageViewResource(iconViewId, iconResId);
        }
    }


    /**
     * Posting happens only through poster. With a null poster no channel is created and nothing is
     * posted, but the heads_up_push_calling event is still tracked.
     */
    private void sendNotification(Context context, NotificationPoster poster, RemoteViews views, PendingIntent contentIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only on API 26 (O) and up. The builder below uses the same id
            // "10213", so on those versions the post relies on this channel having been created
            // first.
            NotificationChannel channel = new NotificationChannel("10213", "noti_push_channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Remind Push Notification");
            if (poster != null) poster.createChannel(channel);
        }
        TerraSdk.getInstance().getEventTracker().onAdEvent("heads_up_push_calling");

        // The empty title and DecoratedCustomViewStyle let the custom view carry all the content
        // inside the system frame, and no custom expanded layout is supplied. PRIORITY_HIGH
        // governs heads-up display before API 26; after that the channel's IMPORTANCE_HIGH does.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "10213")
                .setContentTitle("").setSmallIcon(DrawableIds.ICON)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(views)
                .setContentIntent(contentIntent)
                .setCustomBigContentView(null)
                .setCategory(Notification.CATEGORY_ALARM)
                .setAutoCancel(true);
        // The same views are also used as the heads-up layout, but only when ScreenUtils reports
        // the screen as off.
        if (!ScreenUtils.isScreenOn(context)) {
            builder.setCustomHeadsUpContentView(views);
        }
        // Id 405 matches the notifyID extra that every show method puts into its intent.
        if (poster != null) poster.notify(context,405, builder.build());
    }


    /**
     * Picks uniformly over the whole array. An empty array makes nextInt(0) throw
     * IllegalArgumentException, and a null array throws NullPointerException.
     */
    public String pickRandom(String[] messages) {
        Random random = new Random();
        int index = random.nextInt(messages.length);
        return messages[index];
    }

    // ========== Battery =======


    @SuppressLint("UnspecifiedImmutableFlag")
    public void showLowBattery(Context context) {
        // Takes the message from the battery-low string array and the button text and icon from
        // the battery resources. Semicolons in the message become spaces, and the result is both
        // the ACTIVITY_BODY extra and the notification title.
        Intent intent = new Intent(context, TerraSdk.getInstance().getNotificationResources().getTargetActivityClass());
        NotificationResources resources = TerraSdk.getInstance().getNotificationResources();

        String message = pickRandom(context.getResources().getStringArray(resources.getBatteryLowMessages()));
        String buttonText = context.getString(resources.getBatteryButtonRes());
        int iconRes = resources.getBatteryIconRes();
        String alertBody = message.replace(";", " ");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DEVICE_EVENT", "BATTERY_LOW");
        intent.putExtra("ACTIVITY_BODY", alertBody);
        intent.putExtra("ACTIVITY_BUTTON", buttonText);
        intent.putExtra("ACTIVITY_ICON", iconRes);
        intent.putExtra("notifyID", 405);
        intent.putExtra("fromNotification", true);
        // Intent matching for PendingIntent ignores extras but includes the action. With the
        // shared request code 56215, the two battery methods (both "Battery") therefore reuse one
        // PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras. The other actions each get
        // their own PendingIntent.
        intent.setAction("Battery");

        NotificationPoster notificationPoster = new NotificationPoster(context, TerraSdk.getInstance().getEventTracker(),TerraSdk.getInstance().getNotificationGuard());
        notificationPoster.cancelAll();

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is required when targeting API 31 (S) and up. Below that only
        // FLAG_UPDATE_CURRENT is passed, which is the case the lint suppression on these methods
        // covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // The message goes into the title view and the button text into the button view of the
        // layout.
        RemoteViews views = buildTextViews(context, alertBody, buttonText, iconRes);

        sendNotification(context,notificationPoster, views, pendingIntent);
        TerraSdk.getInstance().getEventTracker().onAdEvent("activity_low_battery_push");
    }

    /**
     * Differs from showLowBattery only in the message array and the tracked event name.
     * DEVICE_EVENT stays BATTERY_LOW, so in the target activity only the body text tells the two
     * apart.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public void showLowBatteryThirty(Context context) {

        Intent intent = new Intent(context, TerraSdk.getInstance().getNotificationResources().getTargetActivityClass());
        NotificationResources resources = TerraSdk.getInstance().getNotificationResources();

        String message = pickRandom(context.getResources().getStringArray(resources.getBatteryThirtyMessages()));
        String buttonText = context.getString(resources.getBatteryButtonRes());
        int iconRes = resources.getBatteryIconRes();
        String alertBody = message.replace(";", " ");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DEVICE_EVENT", "BATTERY_LOW");
        intent.putExtra("ACTIVITY_BODY", alertBody);
        intent.putExtra("ACTIVITY_BUTTON", buttonText);
        intent.putExtra("ACTIVITY_ICON", iconRes);
        intent.putExtra("notifyID", 405);
        intent.putExtra("fromNotification", true);
        intent.setAction("Battery");

        NotificationPoster notificationPoster = new NotificationPoster(context, TerraSdk.getInstance().getEventTracker(),TerraSdk.getInstance().getNotificationGuard());
        notificationPoster.cancelAll();

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        RemoteViews views = buildTextViews(context, alertBody, buttonText, iconRes);

        sendNotification(context,notificationPoster, views, pendingIntent);
        TerraSdk.getInstance().getEventTracker().onAdEvent("activity__thirty_low_battery_push");

    }



    /**
     * Uses the charging messages and the default button text but keeps the battery icon.
     * DEVICE_EVENT is DEVICE_DISCONNECTED and the action "Boost", which gives this post its own
     * PendingIntent.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public void showCharging(Context context) {

        Intent intent = new Intent(context, TerraSdk.getInstance().getNotificationResources().getTargetActivityClass());
        NotificationResources res = TerraSdk.getInstance().getNotificationResources();


        String message = pickRandom(context.getResources().getStringArray(res.getChargingMessages()));
        String buttonText = context.getString(TerraSdk.getInstance().getNotificationResources().getDefaultButtonRes());
        int iconRes = res.getBatteryIconRes();
        String alertBody = message.replace(";", " ");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DEVICE_EVENT", "DEVICE_DISCONNECTED");
        intent.putExtra("ACTIVITY_BODY", alertBody);
        intent.putExtra("ACTIVITY_BUTTON", buttonText);
        intent.putExtra("ACTIVITY_ICON", iconRes);
        intent.putExtra("fromNotification", true);
        intent.setAction("Boost");
        intent.putExtra("notifyID", 405);

        NotificationPoster notificationPoster = new NotificationPoster(context, TerraSdk.getInstance().getEventTracker(),TerraSdk.getInstance().getNotificationGuard());
        notificationPoster.cancelAll();

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        RemoteViews views = buildTextViews(context, alertBody, buttonText, iconRes);

        sendNotification(context,notificationPoster, views, pendingIntent);
        TerraSdk.getInstance().getEventTracker().onAdEvent("activity_charging_push");
    }

    // ========== Apps =======

    @SuppressLint("UnspecifiedImmutableFlag")
    public void showAppInstalled(Context context, String pkgName,HashMap<String, Drawable> map) {
        // The app name and icon come from map, not from pkgName, which appears only in the debug
        // log below.
        Intent intent = new Intent(context, TerraSdk.getInstance().getNotificationResources().getTargetActivityClass());
        String appName = "";
        java.util.Iterator<Map.Entry<String, Drawable>> iter = map.entrySet().iterator();
        Drawable iconDrawable = null;

        // Each pass overwrites appName and iconDrawable, so the last entry wins; with several
        // HashMap entries, which one that is depends on iteration order. An empty map leaves
        // appName as "" and iconDrawable null.
        while (iter.hasNext()) {
            Map.Entry<String, Drawable> entry = iter.next();
            appName = entry.getKey();
            iconDrawable = entry.getValue();
        }
        NotificationResources res = TerraSdk.getInstance().getNotificationResources();

        String buttonText = context.getString(TerraSdk.getInstance().getNotificationResources().getInstallButtonRes());
        String alertBody = appName.replace(";", " ");
        int iconRes = res.getAppIconRes();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DEVICE_EVENT", "ANOTHER_APP_INSTALL");
        intent.putExtra("ACTIVITY_BODY", alertBody);
        intent.putExtra("ACTIVITY_BUTTON", buttonText);
        intent.putExtra("ACTIVITY_ICON", iconRes);
        // The action is the AppsManager constant's name, which also decides which PendingIntent
        // under request code 56215 this post updates.
        intent.setAction(ToolFunction.AppsManager.name());
        Log.d("TAG", "showInstallNotification: "+pkgName);
        intent.putExtra("notifyID", 405);
        intent.putExtra("fromNotification", true);
        intent.setAction(ToolFunction.AppsManager.name());

        NotificationPoster notificationPoster = new NotificationPoster(context, TerraSdk.getInstance().getEventTracker(),TerraSdk.getInstance().getNotificationGuard());
        notificationPoster.cancelAll();

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        RemoteViews views;
        // A null icon (an empty map or a null value) falls back to the resource icon through
        // buildTextViews. Otherwise the drawable is drawn untinted through buildImageViews.
        if (iconDrawable==null){
            views = buildTextViews(context, alertBody, buttonText, iconRes);
        }else {
            views = buildImageViews(context, alertBody, buttonText,iconDrawable);
        }

        sendNotification(context, notificationPoster,views, pendingIntent);

        // Tracked after sendNotification returns, so the count reflects calls to this method.
        TerraSdk.getInstance().getEventTracker().onAdEvent("activity_install_push");

    }

    /**
     * Uses the given app name as the title, the default button text and the app icon resource.
     * appName must be non-null, since replace is called on it directly.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public void showAppUninstalled(Context context, String appName) {
        Intent intent = new Intent(context, TerraSdk.getInstance().getNotificationResources().getTargetActivityClass());
        NotificationResources res = TerraSdk.getInstance().getNotificationResources();

        String buttonText = context.getString(
                TerraSdk.getInstance().getNotificationResources()
                        .getDefaultButtonRes());
        String alertBody = appName.replace(";", " ");
        int iconRes = res.getAppIconRes();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DEVICE_EVENT", "APP_UNINSTALL");
        intent.putExtra("ACTIVITY_BODY", alertBody);
        intent.putExtra("ACTIVITY_BUTTON", buttonText);
        intent.putExtra("ACTIVITY_ICON", iconRes);
        intent.putExtra("notifyID", 405);
        intent.putExtra("fromNotification", true);
        // "Clean" differs from the other actions, so this post gets its own PendingIntent under
        // request code 56215.
        intent.setAction("Clean");

        NotificationPoster notificationPoster = new NotificationPoster(context, TerraSdk.getInstance().getEventTracker(),TerraSdk.getInstance().getNotificationGuard());
        notificationPoster.cancelAll();

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivities(context, 56215, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Unlike showAppInstalled, no drawable is accepted here, so on API 31 and up the icon is
        // always the tinted resource.
        RemoteViews views = buildTextViews(context, alertBody, buttonText, iconRes);

        sendNotification(context,notificationPoster, views, pendingIntent);
        TerraSdk.getInstance().getEventTracker().onAdEvent("activity_uninstall_push");
    }

}
