package app.screens;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.apps_manager.AppsManagerCongratulationsFragment;
import screens.ScreenKey;

/** The apps manager's end, once every listed app is handled. */
public final class CongratulationsScreen extends ScreenKey {

    public static CongratulationsScreen create() {
        return new CongratulationsScreen();
    }

    @Override
    public Fragment createFragment() {
        // The same fragment as AppsEmptyScreen, created without arguments.
        return new AppsManagerCongratulationsFragment();
    }
}
