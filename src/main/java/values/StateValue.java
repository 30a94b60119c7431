package values;

/**
 * A value that a {@link state.StateHolder} holds.
 */
public interface StateValue {
}
