/*
 * Unchecked exception holding the error code and message of a consent form error.
 */
package app.ads;

public class ConsentException extends RuntimeException {

    public final int code;
    public final String message;

    public ConsentException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
