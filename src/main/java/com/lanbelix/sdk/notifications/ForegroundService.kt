/*
 * Keeps a foreground notification whose custom layout shows up to four tool shortcuts and a close
 * button, tinted by on/off state and night theme. onCreate prepares the poster and channel, builds
 * the items from the widget style, posts the notification with id 1523 and subscribes to manager
 * listeners only for the tools shown. Each listener flips one item's flag through applyStatus and
 * then rebuilds the whole notification through notifyUpdate. That rebuild reposts only once
 * onStartCommand has set started. onDestroy unsubscribes again.
 */
package com.lanbelix.sdk.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.core.TerraSdk
import sdk.WidgetIds
import security.scan.EnergyManager
import security.scan.JunkManager
import security.scan.SecurityScanner
import notifications.IconState
import notifications.NotificationPoster
import notifications.PendingIntentFlags
import notifications.ToolFunction

/**
 * Background service that manages the persistent notification.
 */
class ForegroundService : Service() {

    /**
     * First read in loadItems during onCreate. Later changes to widgetStyle are not seen by this
     * instance.
     */
    private val state by lazy(WidgetStateFactory)
    /**
     * Holds up to four items in slot order item1 to item4. updateItem replaces the list instead of
     * mutating it, and every rebuild reads the current list.
     */
    private var statusItems: List<IconState> = emptyList()
    private var notifier: NotificationPoster? = null
    /**
     * True only from onStartCommand until onDestroy; refreshNotification posts nothing outside
     * that window.
     */
    private var started = false

    companion object {
        @JvmStatic
        fun isActive(context: Context): Boolean {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            // activeNotifications lists this app's posted notifications, so this finds the id that
            // startForeground and refreshNotification use.
            return manager.activeNotifications.any { it.id == 1523 }
        }

        @JvmStatic
        fun notifyUpdate(service: ForegroundService) {
            service.refreshNotification()
        }

        @JvmStatic
        fun applyStatus(service: ForegroundService, tool: ToolFunction, isOn: Boolean) {
            service.updateItem(tool, isOn)
        }

        /**
         * The flag is applied before the repost because buildNotification reads statusItems when
         * it runs.
         */
        @JvmStatic
        private fun onMemoryChanged(service: ForegroundService, isOn: Boolean) {
            applyStatus(service, ToolFunction.Memory, isOn)
            notifyUpdate(service)
        }

        @JvmStatic
        private fun onEnergyChanged(
            service: ForegroundService,
            energy: EnergyManager.EnergyEstimate,
            minutes: Int
        ) {
            // Whole hours decide the state. For example, 179 minutes gives 2, so the item is on;
            // 180 gives 3, so it is off. The estimate object is not read.
            applyStatus(service, ToolFunction.Energy, minutes / 60 < 3)
            notifyUpdate(service)
        }

        @JvmStatic
        private fun onCpuChanged(
            service: ForegroundService,
            temperature: Float,
            available: Boolean
        ) {
            // Only the available flag drives the Cpu item; temperature does not affect the icon.
            applyStatus(service, ToolFunction.Cpu, available)
            notifyUpdate(service)
        }

        @JvmStatic
        private fun onJunkChanged(service: ForegroundService, junkInfo: JunkManager.JunkStats) {
            // Any non-zero total turns the Junk item on, and a total of 0 turns it off.
            applyStatus(service, ToolFunction.Junk, junkInfo.total != 0)
            notifyUpdate(service)
        }
    }

    /**
     * Returning null makes the service unbindable, so it can only be started.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Order matters here. createChannel goes through notifier, so notifier is set first. loadItems
     * fills statusItems before the first build, and registerCallbacks reads statusItems to choose
     * which listeners to add.
     */
    override fun onCreate() {
        super.onCreate()
        notifier = NotificationPoster(this, TerraSdk.getInstance().eventTracker, null)
        createChannel()
        loadItems()
        startForegroundNotification()
        registerCallbacks()
    }

    /**
     * Each start request reposts the foreground notification and logs one widget_shown event. With
     * START_STICKY the system may recreate the service and call this with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        started = true
        TerraSdk.getInstance().eventTracker.onAdEvent("widget_shown")
        return START_STICKY
    }

    override fun onDestroy() {
        // started is cleared first so a late callback no longer reposts. Removal runs for every
        // keyed manager with the registration key, whether or not that manager was subscribed.
        started = false
        TerraSdk.getInstance().managerFactory.energyManager.removeListener("notification")
        TerraSdk.getInstance().managerFactory.memoryBooster.removeListener("notification")
        TerraSdk.getInstance().managerFactory.coolManager.removeListener("notification")
        TerraSdk.getInstance().managerFactory.junkManager.removeListener("notification")
        TerraSdk.getInstance().managerFactory.cpuManager.clearListener()
        super.onDestroy()
    }

    /**
     * Builds the widget items from the first four configured actions.
     */
    private fun loadItems() {
        // Actions past the fourth are dropped and every item starts off. The function's enum name
        // becomes the navigation action, so Memory yields the intent action "Memory".
        statusItems = state.actions
            .take(4)
            .map { icon -> IconState(icon, false, icon.function.name) }
    }

    /**
     * Build the remote views for the notification layout.
     */
    private fun buildRemoteViews(): RemoteViews {
        val notificationLayout =
            RemoteViews(packageName, state.container.layout)

        // Night mode is read from the current configuration on each build, so a theme switch shows
        // at the next refresh.
        val isDarkTheme = (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        // Every slot follows this pattern. With two items, slots 3 and 4 are hidden, while each
        // present slot opens the activity with its navigationId and gets a state-tinted icon.
        val first = statusItems.getOrNull(0)
        if (first == null) {
            notificationLayout.setViewVisibility(WidgetIds.item1, View.GONE)
        } else {
            notificationLayout.setOnClickPendingIntent(
                WidgetIds.item1,
                createActionIntent(first.navigationId)
            )
            applyItemIcon(notificationLayout, WidgetIds.icon1, icon = first, isDarkTheme = isDarkTheme)
        }

        val second = statusItems.getOrNull(1)
        if (second == null) {
            notificationLayout.setViewVisibility(WidgetIds.item2, View.GONE)
        } else {
            notificationLayout.setOnClickPendingIntent(
                WidgetIds.item2,
                createActionIntent(second.navigationId)
            )
            applyItemIcon(notificationLayout, WidgetIds.icon2, icon = second, isDarkTheme = isDarkTheme)
        }

        val third = statusItems.getOrNull(2)
        if (third == null) {
            notificationLayout.setViewVisibility(WidgetIds.item3, View.GONE)
        } else {
            notificationLayout.setOnClickPendingIntent(
                WidgetIds.item3,
                createActionIntent(third.navigationId)
            )
            applyItemIcon(notificationLayout, WidgetIds.icon3, icon = third, isDarkTheme = isDarkTheme)
        }

        val fourth = statusItems.getOrNull(3)
        if (fourth == null) {
            notificationLayout.setViewVisibility(WidgetIds.item4, View.GONE)
        } else {
            notificationLayout.setOnClickPendingIntent(
                WidgetIds.item4,
                createActionIntent(fourth.navigationId)
            )
            applyItemIcon(notificationLayout, WidgetIds.icon4, icon = fourth, isDarkTheme = isDarkTheme)
        }

        // The close button uses the same activity intent with the fixed action close_widget.
        notificationLayout.setOnClickPendingIntent(
            WidgetIds.close, createActionIntent("close_widget")
        )
        // Without a close icon the close view keeps what the layout defines; when one is set it
        // always takes the off tint.
        state.closeIcon?.let { icon ->
            applyIcon(
                notificationLayout,
                WidgetIds.close,
                icon,
                false,
                isDarkTheme = isDarkTheme
            )
        }

        return notificationLayout
    }

    /**
     * Create the foreground notification instance.
     */
    private fun buildNotification(): Notification {
        val builder = NotificationCompat.Builder(this, "ForegroundServiceChannel")
            .setSmallIcon(state.container.icon)
            .setLargeIcon(null as Bitmap?)
            .setContentIntent(null)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCustomContentView(buildRemoteViews())
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomBigContentView(null)

        return builder.build()
    }

    /**
     * Create notification channel for Android O and above.
     */
    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                "ForegroundServiceChannel",
                "Device protection",
                NotificationManager.IMPORTANCE_LOW
            )
            // Sound and vibration are cleared so that reposts on every status change stay silent.
            serviceChannel.setSound(null, null)
            serviceChannel.setVibrationPattern(null)
            notifier?.createChannel(serviceChannel)
        }
    }


    /**
     * Helper method to create a PendingIntent for a given action.
     */
    private fun createActionIntent(action: String): PendingIntent {
        // NEW_TASK is required because the launch does not come from an activity. CLEAR_TOP brings
        // an existing instance of the activity forward and clears the activities above it.
        val intent = Intent(this, TerraSdk.getInstance().activityClass).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            setAction(action)
            putExtra("fromWidget", true)
        }
        // All intents share request code 0. PendingIntents differ by action, so different
        // navigationIds get separate ones, while equal actions share one.
        return PendingIntent.getActivity(
            this, 0, intent,
            PendingIntentFlags.INSTANCE.mutableFlags
        )
    }

    /**
     * Applies the icon with the tint matching its state and the theme.
     */
    private fun applyIcon(
        notificationLayout: RemoteViews,
        iconId: Int,
        resourceId: Int,
        isOn: Boolean,
        isDarkTheme: Boolean
    ) {
        val icon = Icon.createWithResource(applicationContext, resourceId)

        // Theme and state pick one of four colors: dark and on gives nightOn, and light and off
        // gives off.
        val tint = when {
            isDarkTheme && isOn -> state.iconColors.nightOn
            isDarkTheme && !isOn -> state.iconColors.nightOff
            !isDarkTheme && isOn -> state.iconColors.on
            else -> state.iconColors.off
        }

        icon.setTint(tint)
        notificationLayout.setImageViewIcon(iconId, icon)
    }

    private fun applyItemIcon(
        notificationLayout: RemoteViews,
        iconId: Int,
        icon: IconState,
        isDarkTheme: Boolean
    ) {
        // Passes the item's current on flag, so the tint follows the latest applyStatus.
        applyIcon(
            notificationLayout,
            iconId,
            icon.icon.icon,
            icon.isOn,
            isDarkTheme = isDarkTheme
        )
    }

    private fun startForegroundNotification() {
        // Id 1523 is shared with isActive and refreshNotification, so later notify calls replace
        // this notification.
        startForeground(1523, buildNotification())
    }

    /**
     * Subscribes only for tools present among the shown items. The four keyed managers use the key
     * notification, which onDestroy removes.
     */
    private fun registerCallbacks() {
        if (statusItems.any { it.icon.function == ToolFunction.Memory }) {
            TerraSdk.getInstance().managerFactory.memoryBooster.addListener("notification") { isOn ->
                onMemoryChanged(this, isOn)
            }
        }

        if (statusItems.any { it.icon.function == ToolFunction.Energy }) {
            TerraSdk.getInstance().managerFactory.energyManager.addListener("notification") { energy, minutes ->
                onEnergyChanged(this, energy, minutes)
            }
        }

        if (statusItems.any { it.icon.function == ToolFunction.Cpu }) {
            TerraSdk.getInstance().managerFactory.coolManager.addListener("notification") { temperature, available ->
                onCpuChanged(this, temperature, available)
            }
        }

        if (statusItems.any { it.icon.function == ToolFunction.Junk }) {
            TerraSdk.getInstance().managerFactory.junkManager.addListener("notification") { info ->
                onJunkChanged(this, info)
            }
        }

        if (statusItems.any { it.icon.function == ToolFunction.AppsManager }) {
            // The scanner listener takes no key and is cleared in onDestroy with clearListener().
            TerraSdk.getInstance().managerFactory.cpuManager.setListener(object : SecurityScanner.ScanListener {
                override fun onNeedScanChanged(needScan: Boolean) {
                    applyStatus(this@ForegroundService, ToolFunction.AppsManager, needScan)
                    notifyUpdate(this@ForegroundService)
                }
            })
        }
    }

    private fun refreshNotification() {
        // Updates that arrive before onStartCommand or after onDestroy are dropped instead of
        // posted.
        if (started) {
            notifier!!.notify(this, 1523, buildNotification())
        }
    }

    private fun updateItem(tool: ToolFunction, isOn: Boolean) {
        // Every item with the matching function is copied with the new flag; a tool that is not
        // shown leaves the contents unchanged.
        statusItems = statusItems.map { item ->
            if (item.icon.function == tool) item.copy(item.icon, isOn, item.navigationId) else item
        }
    }
}
