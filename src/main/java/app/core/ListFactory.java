/*
 * Builds a two-element unmodifiable list; a null argument throws NullPointerException.
 */
package app.core;

import java.util.List;

public final class ListFactory {
    public static List of(Object first, Object second) {
        return ImmutableLists.fromArray(new Object[] { first, second });
    }
}
