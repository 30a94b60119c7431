package state;

import java.util.Collection;

/**
 * A restored record: the keys it holds.
 */
public interface StateRecord {
    /**
     * Wildcard element type, so callers read each key as Object.
     */
    Collection<?> getKeys();
}
