/*
 * Inflates one row binding with attachToParent false, because RecyclerView attaches the returned
 * view to its parent itself.
 */
package cll.cellcleaner.app.fragments.apps_manager

import android.view.LayoutInflater
import android.view.ViewGroup
import viewbinding.AppWhiteItemBinding

internal object ItemBindingInflater : (LayoutInflater, ViewGroup) -> AppWhiteItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): AppWhiteItemBinding {
        return AppWhiteItemBinding.inflate(inflater, parent, false)
    }
}
