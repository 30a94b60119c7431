package app.consent;

import androidx.annotation.RecentlyNonNull;

/**
 * Immutable pair of an error code and a message describing a consent failure.
 */
public class ConsentError {
    
    private final int code;
    private final String message;

    /** Creates an error with the given code and message. */
    public ConsentError(int code, @RecentlyNonNull String message) {
        this.code = code;
        this.message = message;
    }

    /** The code of the error. */
    public int getCode() {
        return code;
    }

    /** The error message describing the error that occurred. */
    @RecentlyNonNull
    public String getMessage() {
        return message;
    }
}
