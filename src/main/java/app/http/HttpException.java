/*
 * An IOException that carries an HTTP status code. Every constructor ends in the three-argument
 * one, which appends the code to the message.
 */
package app.http;

import java.io.IOException;

public final class HttpException extends IOException {

    private static final long serialVersionUID = 1L;
    private final int statusCode;

    public HttpException(int statusCode) {
        // For example, a 404 gives "Http request failed, status code: 404".
        this("Http request failed", statusCode);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
