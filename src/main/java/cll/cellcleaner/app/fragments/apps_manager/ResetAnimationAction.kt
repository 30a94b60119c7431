package cll.cellcleaner.app.fragments.apps_manager

import viewbinding.AppWhiteItemBinding
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWorkWhite.AppListItem

/**
 * Built once per holder by ClickBindingCallback and touches only that holder's trustAnimation.
 */
internal class ResetAnimationAction(
    private val holder: za.a_2<AppListItem, AppWhiteItemBinding>
) : () -> Unit {
    override fun invoke() {
        holder.P().trustAnimation.j()
    }
}
