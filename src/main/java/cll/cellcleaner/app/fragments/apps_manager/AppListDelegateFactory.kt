/*
 * Builds the paid apps list's single adapter delegate. From the List<AppRow> it takes only the
 * rows that are AppsScanner.AppListItem, inflates an AppBlackItemBinding for each, and fills it in
 * bind. Rows of other types are left to other delegates.
 */
package cll.cellcleaner.app.fragments.apps_manager

import android.view.View
import androidx.core.content.ContextCompat
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import listing.AppRow
import viewbinding.AppBlackItemBinding

/**
 * The paid apps list's rows: icon, name, the issue found, the slow-down in its colour, and a check
 * once the app is fixed.
 */
object AppListDelegateFactory {

    fun createDelegate(): AdapterDelegate<List<AppRow>> =
        adapterDelegateViewBinding<AppsScanner.AppListItem, AppRow, AppBlackItemBinding>(
            { inflater, parent -> AppBlackItemBinding.inflate(inflater, parent, false) }
        ) {
            // Runs on every bind, including into recycled views. That is why every view is set
            // each time, the checkmark included.
            bind {
                binding.appIcon.setImageDrawable(item.icon)
                binding.appName.text = item.name
                // The description and slow-down are resolved against the context at bind time.
                binding.appDescription.text = item.description.resolve(context)
                binding.appSlowDown.text = item.slowDown.resolve(context)
                binding.appSlowDown.setTextColor(ContextCompat.getColor(context, item.slowDownColor))
                // INVISIBLE rather than GONE keeps the checkmark's space, so the row's layout does
                // not shift when an app becomes Fixed.
                binding.checkmark.visibility =
                    if (item.state == AppsScanner.ScannedApp.ScanState.Fixed) View.VISIBLE else View.INVISIBLE
            }
        }
}
