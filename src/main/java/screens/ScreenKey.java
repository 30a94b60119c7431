package screens;

import androidx.fragment.app.Fragment;

/**
 * A screen of MainActivity's back stack: it names the fragment it shows and the tag that fragment
 * is kept under. Keys without arguments are equal by class; each key made with arguments is a
 * screen of its own.
 */
public abstract class ScreenKey {
    /**
     * Shared by all key classes and only ever grows, so argument keys get distinct tags.
     */
    private static int counter;

    private final String tag;

    protected ScreenKey() {
        this(false);
    }

    protected ScreenKey(boolean withArguments) {
        // E.g. "screens.StepScreen#3" for a key with arguments, "screens.MainScreen" without.
        this.tag = withArguments ? getClass().getName() + "#" + (++counter) : getClass().getName();
    }

    public abstract Fragment createFragment();

    public String tag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on the tag alone.
        return o instanceof ScreenKey && ((ScreenKey) o).tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag;
    }
}
