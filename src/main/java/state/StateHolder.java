package state;

import values.StateValue;

/**
 * Holds a {@link StateValue}.
 */
public interface StateHolder {

    StateValue getValue();

    void setValue(StateValue value);
}
