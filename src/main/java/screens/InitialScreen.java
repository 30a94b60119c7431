/*
 * An argument-free key for SubsFragment. Its tag is the class name, so all instances are one
 * screen and share a single fragment.
 */
package screens;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.SubsFragment;

/** The subscription screen (weekly or yearly). */
public final class InitialScreen extends ScreenKey {

    public static InitialScreen create() {
        return new InitialScreen();
    }

    @Override
    public Fragment createFragment() {
        return new SubsFragment();
    }
}
