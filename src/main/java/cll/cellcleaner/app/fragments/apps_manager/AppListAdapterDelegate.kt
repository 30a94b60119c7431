/*
 * Builds an AdapterDelegates entry that renders AppListItem rows through a view binding and
 * reports Trust and Fix it taps as the row's itemId. The inflater, predicate and layout-inflater
 * objects feed the library's setup. ClickBindingCallback wires each created holder once, attaching
 * PayloadUpdater for every bind and ResetAnimationAction for recycling.
 */
package cll.cellcleaner.app.fragments.apps_manager

import android.view.View
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWorkWhite.AppListItem
import listing.AppRow
import viewbinding.AppWhiteItemBinding

object AppListAdapterDelegate {

    fun create(
        onTrustClicked: (String) -> Unit,
        onFixItClicked: (String) -> Unit
    ): AdapterDelegate<List<AppRow>> {
        return adapterDelegateViewBinding<AppListItem, AppRow, AppWhiteItemBinding>(
            ItemBindingInflater,
            IsAppItemPredicate(),
            LayoutInflaterProvider,
            ClickBindingCallback(
                onTrustClicked = onTrustClicked,
                onFixItClicked = onFixItClicked
            )
        )
    }

    /**
     * Claims a row only when the item is an AppListItem; the list and position are not consulted,
     * so any other AppRow is not handled here.
     */
    private class IsAppItemPredicate : (Any?, List<Any?>, Int) -> Boolean {
        override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean = item is AppListItem
    }

    private class ClickBindingCallback(
        private val onTrustClicked: (String) -> Unit,
        private val onFixItClicked: (String) -> Unit
    ) : (AdapterDelegateViewBindingViewHolder<AppListItem, AppWhiteItemBinding>) -> Unit {
        /**
         * Listeners are set once per created holder and read holder.item only at tap time, so a
         * recycled row reports the item bound at that moment.
         */
        override fun invoke(holder: AdapterDelegateViewBindingViewHolder<AppListItem, AppWhiteItemBinding>) {
            holder.binding.trust.setOnClickListener { onTrustClick(holder, it) }
            holder.binding.fixIt.setOnClickListener { onFixItClick(holder, it) }
            holder.bind(PayloadUpdater(holder))
            holder.onViewRecycled(ResetAnimationAction(holder))
        }

        private fun onTrustClick(holder: AdapterDelegateViewBindingViewHolder<AppListItem, AppWhiteItemBinding>, view: View) {
            val item = holder.item
            onTrustClicked(item.itemId)
        }

        private fun onFixItClick(holder: AdapterDelegateViewBindingViewHolder<AppListItem, AppWhiteItemBinding>, view: View) {
            val item = holder.item
            onFixItClicked(item.itemId)
        }
    }
}
