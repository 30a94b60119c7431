/*
 * Supplies the row inflater from the parent's context, so rows use that context's theme.
 */
package cll.cellcleaner.app.fragments.apps_manager

import android.view.LayoutInflater
import android.view.ViewGroup

internal object LayoutInflaterProvider : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
