package app.screens

import androidx.fragment.app.Fragment
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerCongratulationsFragment
import screens.ScreenKey

/** No app has more than one risky permission: the apps manager ends at once. */
class AppsEmptyScreen : ScreenKey() {
    /**
     * The same fragment CongratulationsScreen shows, so both endings look alike.
     */
    override fun createFragment(): Fragment = AppsManagerCongratulationsFragment()

    companion object {
        fun newInstance() = AppsEmptyScreen()
    }
}
