package com.lanbelix.sdk.notifications

import app.core.TerraSdk
import notifications.NotificationStyle

/**
 * Feeds the service's lazy state, so widgetStyle is read once per service instance.
 */
internal object WidgetStateFactory : () -> NotificationStyle {
    override fun invoke(): NotificationStyle = TerraSdk.getInstance().widgetStyle
}
