package app.screens

import androidx.fragment.app.Fragment
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerBlackWorkFragment
import screens.ScreenKey

/** The risky apps with their slow-down, fixed one by one (paid users). */
class PaidAppsListScreen : ScreenKey() {
    /**
     * A new fragment on every call, with no arguments passed to it.
     */
    override fun createFragment(): Fragment = AppsManagerBlackWorkFragment()

    companion object {
        fun newInstance() = PaidAppsListScreen()
    }
}
