package common;

/** A callback that takes and returns nothing. */
public interface Callback {
    void invoke();
}
