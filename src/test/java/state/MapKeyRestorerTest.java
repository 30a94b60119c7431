package state;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

/** The state-clear strategy keeps only the entries of keys the restored record still has. */
public class MapKeyRestorerTest {

    @Test
    public void dropsTheEntriesOfKeysNotRestored() {
        StateEntry entry = new StateEntry() { };
        Map<Object, StateEntry> current = new HashMap<>();
        current.put("home", entry);
        current.put("boost", entry);
        current.put("junk", entry);

        // cpu is restored but absent from the map, and it is not added. boost is absent from the
        // record, and it is removed.
        new MapKeyRestorer().restore(current, () -> List.of("home", "junk", "cpu"));

        assertEquals(Set.of("home", "junk"), current.keySet());
    }
}
