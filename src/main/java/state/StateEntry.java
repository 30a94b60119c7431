package state;

/**
 * The state saved under one key.
 */
public interface StateEntry {
}
