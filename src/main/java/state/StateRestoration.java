package state;

import java.util.Map;

/**
 * How saved state is brought back.
 */
public final class StateRestoration {
    /**
     * No instances: the class only groups the Restorer interface.
     */
    private StateRestoration() {
    }

    /**
     * Brings the current entries in line with a restored record.
     */
    public interface Restorer {
        void restore(Map<Object, StateEntry> current, StateRecord restored);
    }
}
