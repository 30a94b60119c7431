package screens;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.QuickScanFragment;

/** The quick scan opened from a notice or the widget. */
public final class OnboardingScreen extends ScreenKey {

    /**
     * No arguments, so all instances share one QuickScanFragment.
     */
    public static OnboardingScreen create() {
        return new OnboardingScreen();
    }

    @Override
    public Fragment createFragment() {
        return new QuickScanFragment();
    }
}
