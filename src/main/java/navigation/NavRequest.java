package navigation;

/** One change of a back stack, handed to the FragmentListener that shows it. */
public final class NavRequest {
    /**
     * Direction values sent with a request. replaceTop passes the caller's value through
     * unchecked.
     */
    public static final int BACKWARD = -1;
    public static final int REPLACE = 0;
    public static final int FORWARD = 1;

    private final Screen previous;
    private final Screen next;
    private final int direction;

    NavRequest(Screen previous, Screen next, int direction) {
        this.previous = previous;
        this.next = next;
        this.direction = direction;
    }

    public Screen getPrevious() {
        return previous;
    }

    public Screen getNext() {
        return next;
    }

    public int getDirection() {
        return direction;
    }

    /** True when the stack stays as it was. */
    public boolean isEmpty() {
        // Compares the key lists in order. previous is never null, because Navigator always passes
        // a Screen.
        return previous.equals(next);
    }
}
