/*
 * Sends an app's package to one of two system screens, uninstall or app details, through a
 * package: URI. Each function then reports its own event name to the dispatcher.
 */
package extensions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.analytics.AdEventDispatcher

/** Opens the system screens the apps manager hands an app to: uninstall and app settings. */
object ProcessNavigator {

    fun uninstall(fragment: Fragment, packageName: String, eventTracker: AdEventDispatcher) {
        // The event is reported once the screen is opened, not once the app is gone. If
        // startActivity throws, for example when no activity handles the intent, the event is not
        // reported.
        fragment.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
        eventTracker.onAdEvent("apps_manager_uninstall")
    }

    fun openSettings(fragment: Fragment, packageName: String, eventTracker: AdEventDispatcher) {
        fragment.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
        )
        eventTracker.onAdEvent("apps_manager_settings")
    }
}
