package state;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entries a {@link StateBundle} holds; the copy constructor takes its own copy of them.
 */
public class StateStore {
    private final Map<String, Object> entries;

    public StateStore() {
        entries = new LinkedHashMap<>();
    }

    public StateStore(StateStore other) {
        // A copy in the same insertion order, so later changes to either store stay apart.
        entries = new LinkedHashMap<>(other.entries);
    }
}
