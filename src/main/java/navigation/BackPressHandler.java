package navigation;

/** A screen that handles back itself; true when it did. */
public interface BackPressHandler {
    /**
     * False when the screen did not handle back, so others may.
     */
    boolean onBackPressed();
}
