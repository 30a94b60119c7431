package state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

class CollectionUtils {

    // Removes every element of the set that the target lacks; returns whether the set changed.
    public static boolean retainAll(Set<?> set, Collection<?> target) {
        boolean modified = false;
        // Loops over a copy, so removing from the set does not disturb the iteration and cause
        // ConcurrentModificationException.
        List<?> elements = new ArrayList<>(set);
        for (Object element : elements) {
            if (!target.contains(element)) {
                set.remove(element);
                modified = true;
            }
        }

        return modified;
    }
}
