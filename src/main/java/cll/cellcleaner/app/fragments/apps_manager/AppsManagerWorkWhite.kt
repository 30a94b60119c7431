/*
 * Defines the free apps list's row. getId returns itemId, for lists that match rows by id.
 * Data-class equality over all seven fields tells whether a matched row changed.
 */
package cll.cellcleaner.app.fragments.apps_manager

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import listing.AbstractRow

/** The free apps list's row model. */
object AppsManagerWorkWhite {

    object ScanItem {
        /**
         * Mirrors AppsManagerWhiteWorkModel's AppState. Rows are converted between the two by
         * constant name.
         */
        enum class ItemStatus { Idle, PreTrusting, Trusting, Trusted }
    }

    data class AppListItem(
        val itemId: String,
        val itemName: String,
        val icon: Drawable?,
        val permissionsCount: Int,
        @ColorRes val permissionsColor: Int,
        val enabled: Boolean,
        val state: ScanItem.ItemStatus
    ) : AbstractRow() {
        override fun getId(): String = itemId
    }
}
