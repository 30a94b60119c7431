package results;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.apps_manager.AppsManagerCongratulationsFragment;
import screens.ScreenKey;

/** The apps manager's result once no threat is left. */
public final class ResultsNavigation extends ScreenKey {

    /**
     * A key with no arguments: every instance shares one tag, so a second push reuses the fragment
     * already in the stack.
     */
    public static ResultsNavigation create() {
        return new ResultsNavigation();
    }

    @Override
    public Fragment createFragment() {
        return new AppsManagerCongratulationsFragment();
    }
}
