/*
 * An argument-free key for OfferFragment. Its tag is the class name, so all instances count as one
 * screen with one fragment.
 */
package screens;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.OfferFragment;

/** The one-time offer, while its timer runs. */
public final class PremiumScreen extends ScreenKey {

    public static PremiumScreen create() {
        return new PremiumScreen();
    }

    @Override
    public Fragment createFragment() {
        return new OfferFragment();
    }
}
