package state;

import java.util.Map;
import java.util.Set;

/**
 * Restorer that keeps only the map keys present in the restored record.
 */
public class MapKeyRestorer implements StateRestoration.Restorer {
    @Override
    public void restore(Map<Object, StateEntry> current, StateRecord restored) {
        // Drop the keys that the restored record does not have.
        Set<Object> keys = current.keySet();
        // keySet() is a live view, so removing a key here also deletes that entry from current.
        CollectionUtils.retainAll(keys, restored.getKeys());
    }
}
