package navigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import screens.ScreenKey;

/** An unchangeable list of screen keys, the root first: a back stack or the one to start with. */
public final class Screen {
    private final List<ScreenKey> keys;

    private Screen(List<ScreenKey> keys) {
        // Copied, so later changes to the caller's list don't reach it; unmodifiable, so asList
        // can't change it.
        this.keys = Collections.unmodifiableList(new ArrayList<>(keys));
    }

    public static Screen of(ScreenKey... keys) {
        return new Screen(Arrays.asList(keys));
    }

    /**
     * Package-private, so only the navigation package builds a Screen from a list.
     */
    static Screen of(List<ScreenKey> keys) {
        return new Screen(keys);
    }

    public int size() {
        return keys.size();
    }

    /**
     * Throws on an index out of range, unlike first and last.
     */
    public ScreenKey get(int index) {
        return keys.get(index);
    }

    /** The root, or null when the stack is empty. */
    public ScreenKey first() {
        return keys.isEmpty() ? null : keys.get(0);
    }

    /** The top, or null when the stack is empty. */
    public ScreenKey last() {
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    public boolean contains(ScreenKey key) {
        return keys.contains(key);
    }

    public List<ScreenKey> asList() {
        return keys;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the keys match in the same order. NavRequest.isEmpty relies on this.
        return o instanceof Screen && ((Screen) o).keys.equals(keys);
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }
}
