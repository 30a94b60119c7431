package screens;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.EnergyCleanFragment;

/** The battery saver's choice of mode. */
public final class SecondaryScreen extends ScreenKey {

    public static SecondaryScreen create() {
        return new SecondaryScreen();
    }

    @Override
    public Fragment createFragment() {
        return new EnergyCleanFragment();
    }
}
