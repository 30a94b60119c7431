package app.screens;

import androidx.fragment.app.Fragment;

import app.ui.AppsScanningFragment;
import screens.ScreenKey;

/** The apps manager's scan of the installed apps. */
public final class AppsScanningScreen extends ScreenKey {

    public static AppsScanningScreen create() {
        return new AppsScanningScreen();
    }

    @Override
    public Fragment createFragment() {
        // A new fragment on every call, with no arguments passed to it.
        return new AppsScanningFragment();
    }
}
