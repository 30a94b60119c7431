/*
 * Copies an array into an unmodifiable list that refuses null elements.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableLists {
    public static List fromArray(Object[] data) {
        ArrayList list = new ArrayList(data.length);
        for (Object element : data) {
            // Any null element throws NullPointerException before a list is returned; an empty
            // array gives an empty list, and a null array throws on data.length.
            Objects.requireNonNull(element);
            list.add(element);
        }
        return Collections.unmodifiableList(list);
    }
}
