package cll.cellcleaner.app.fragments.apps_manager

import android.view.View
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWorkWhite.AppListItem
import recycler.AppRow
import viewbinding.AppWhiteItemBinding

/**
 * Builds the adapter delegate for app rows. Each button click hands the row's itemId to the
 * matching callback.
 */
object AppListAdapterDelegate {

    fun create(
        onTrustClicked: (String) -> Unit,
        onFixItClicked: (String) -> Unit
    ): ya.b_2<List<AppRow>> {
        return za.b_2(
            ItemBindingInflater,
            IsAppItemPredicate(),
            ClickBindingCallback(
                onTrustClicked = onTrustClicked,
                onFixItClicked = onFixItClicked
            ),
            LayoutInflaterProvider
        )
    }

    /**
     * Claims a row only when it is an AppListItem. The list and position are ignored, so no other
     * row type is ever bound here.
     */
    private class IsAppItemPredicate : (Any?, List<Any?>, Int) -> Boolean {
        override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean = item is AppListItem
    }

    private class ClickBindingCallback(
        private val onTrustClicked: (String) -> Unit,
        private val onFixItClicked: (String) -> Unit
    ) : (za.a_2<AppListItem, AppWhiteItemBinding>) -> Unit {
        /**
         * Click listeners are set once per holder. The item is looked up inside each click rather
         * than captured here.
         */
        override fun invoke(holder: za.a_2<AppListItem, AppWhiteItemBinding>) {
            holder.P().trust.setOnClickListener { onTrustClick(holder, it) }
            holder.P().fixIt.setOnClickListener { onFixItClick(holder, it) }
            holder.O(PayloadUpdater(holder))
            holder.Y(ResetAnimationAction(holder))
        }

        /**
         * The clicked view is unused. Only the item's itemId is passed on.
         */
        private fun onTrustClick(holder: za.a_2<AppListItem, AppWhiteItemBinding>, view: View) {
            val item = holder.R()
            onTrustClicked(item.itemId)
        }

        private fun onFixItClick(holder: za.a_2<AppListItem, AppWhiteItemBinding>, view: View) {
            val item = holder.R()
            onFixItClicked(item.itemId)
        }
    }
}
