package app.core;

import java.util.List;

public final class ListFactory {
    /**
     * Returns an unmodifiable two-element list; null elements are rejected.
     */
    public static List of(Object a1, Object a2) {
        return ImmutableLists.fromArray(new Object[] { a1, a2 });
    }
}
