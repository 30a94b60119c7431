package screens;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.EnergyCleanFragment;

/** A tool's own page: the battery saver's choice of mode, or the junk, memory or CPU page. */
public final class SecondaryScreen extends ScreenKey {
    private final Class<? extends Fragment> page;

    private SecondaryScreen(Class<? extends Fragment> page) {
        // Only the battery saver page is keyed by its class alone and reused. Every other page
        // gets a fresh tag on each create.
        super(page != EnergyCleanFragment.class);
        this.page = page;
    }

    public static SecondaryScreen create() {
        return create(EnergyCleanFragment.class);
    }

    public static SecondaryScreen create(Class<? extends Fragment> page) {
        return new SecondaryScreen(page);
    }

    @Override
    public Fragment createFragment() {
        try {
            // The page class needs an accessible no-argument constructor; otherwise navigating
            // throws IllegalStateException.
            return page.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
