package app.screens

import androidx.fragment.app.Fragment
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWhiteWorkFragment
import screens.ScreenKey

/** The risky apps, to trust or remove one by one (free users). */
class FreeAppsListScreen : ScreenKey() {
    /**
     * A new fragment on every call, with no arguments passed to it.
     */
    override fun createFragment(): Fragment = AppsManagerWhiteWorkFragment()

    companion object {
        fun newInstance() = FreeAppsListScreen()
    }
}
