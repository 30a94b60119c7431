/*
 * Holds the free apps list's screen state. toListItems turns each ScannedApp into an
 * AppsManagerWorkWhite.AppListItem row. The row's status is carried over by constant name, and its
 * count colour is picked from the app's threat level.
 */
package cll.cellcleaner.app.fragments.apps_manager

import cll.cellcleaner.app.R
import listing.AppRow
import security.scan.ScanAppInfo

/** The free apps list's screen state and its rows. */
object AppsManagerWhiteWorkModel {

    data class ScannedApp(val app: ScanAppInfo, val state: AppState) {
        /**
         * These names must match ItemStatus one for one. toListItems converts with valueOf(name),
         * so a renamed or extra constant throws IllegalArgumentException.
         */
        enum class AppState { Idle, PreTrusting, Trusting, Trusted }
    }

    data class ScreenState(
        val areButtonsEnabled: Boolean,
        val apps: List<ScannedApp>,
        val appsCount: Int,
        val potentialThreats: Int,
        val trustedApps: Int
    )

    /** One row per app; the permission count is coloured by the app's threat level. */
    fun toListItems(state: ScreenState): List<AppRow> = state.apps.map {
        /**
         * The package name becomes the row id. Every row gets the same enabled flag, copied from
         * the screen-wide areButtonsEnabled.
         */
        AppsManagerWorkWhite.AppListItem(
            itemId = it.app.packageName,
            itemName = it.app.name,
            icon = it.app.icon,
            permissionsCount = it.app.threats.size,
            permissionsColor = when (it.app.level) {
                // LOW and MEDIUM get their own colours; any other level falls to the else branch.
                ScanAppInfo.ThreatLevel.LOW -> R.color.boulder
                ScanAppInfo.ThreatLevel.MEDIUM -> R.color.supernova
                else -> R.color.ecstasy
            },
            enabled = state.areButtonsEnabled,
            state = AppsManagerWorkWhite.ScanItem.ItemStatus.valueOf(it.state.name)
        )
    }
}
