/*
 * Runs when the row is recycled and cancels the trust animation, so a reused view does not carry
 * on another item's playback.
 */
package cll.cellcleaner.app.fragments.apps_manager

import viewbinding.AppWhiteItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWorkWhite.AppListItem

internal class ResetAnimationAction(
    private val holder: AdapterDelegateViewBindingViewHolder<AppListItem, AppWhiteItemBinding>
) : () -> Unit {
    override fun invoke() {
        holder.binding.trustAnimation.cancelAnimation()
    }
}
