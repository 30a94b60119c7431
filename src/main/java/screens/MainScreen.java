package screens;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.MainFragment;

/** The home screen, the root of the stack. */
public final class MainScreen extends ScreenKey {

    /**
     * All instances are equal, so the root fragment is made once and then reused.
     */
    public static MainScreen create() {
        return new MainScreen();
    }

    @Override
    public Fragment createFragment() {
        return new MainFragment();
    }
}
