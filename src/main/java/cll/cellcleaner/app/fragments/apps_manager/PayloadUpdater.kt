/*
 * Redraws a row from the holder's current AppListItem on every bind. On partial updates it also
 * starts the trust animation step that matches the item's new state.
 */
package cll.cellcleaner.app.fragments.apps_manager

import android.view.View
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import androidx.core.content.ContextCompat
import cll.cellcleaner.app.R
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWorkWhite.AppListItem
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWorkWhite.ScanItem.ItemStatus
import recycler.ItemChange
import viewbinding.AppWhiteItemBinding

internal class PayloadUpdater(
    private val holder: AdapterDelegateViewBindingViewHolder<AppListItem, AppWhiteItemBinding>
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        val binding = holder.binding
        val item = holder.item

        binding.appIcon.setImageDrawable(item.icon)
        binding.appName.text = item.itemName
        binding.appPermissions.text =
            holder.getString(R.string.permissions_format, item.permissionsCount)

        binding.trust.isEnabled = item.enabled
        binding.fixIt.isEnabled = item.enabled
        binding.appPermissions.setTextColor(ContextCompat.getColor(holder.context, item.permissionsColor))

        // Buttons show only while Idle, and Trusting or Trusted show the animation view instead;
        // any other state hides all three.
        binding.trust.visibility =
            if (item.state == ItemStatus.Idle) View.VISIBLE else View.GONE

        binding.fixIt.visibility =
            if (item.state == ItemStatus.Idle) View.VISIBLE else View.GONE

        binding.trustAnimation.visibility =
            if (item.state == ItemStatus.Trusting || item.state == ItemStatus.Trusted) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Full binds arrive with no payloads and only refresh the views. Animation changes need
        // the first payload, which must be an ItemChange holding two AppListItems or the casts
        // throw; only payloads[0] is read.
        if (payloads.isNotEmpty()) {
            val change = payloads[0] as ItemChange
            if ((change.oldItem as AppListItem).state != (change.newItem as AppListItem).state) {
                when ((change.newItem as AppListItem).state) {
                    // Idle to Trusting plays whatever animation the view already holds.
                    ItemStatus.Trusting -> {
                        binding.trustAnimation.playAnimation()
                    }

                    // Trusting to Trusted swaps in the finish animation and plays it once, since a
                    // repeat count of 0 means no repeats.
                    ItemStatus.Trusted -> {
                        binding.trustAnimation.pauseAnimation()
                        binding.trustAnimation.setAnimation(R.raw.check_finish_anim)
                        binding.trustAnimation.setRepeatCount(0)
                        binding.trustAnimation.resumeAnimation()
                    }

                    else -> {
                        // no-op
                    }
                }
            }
        }
    }
}
