/*
 * readContent turns a body stream into bytes with a pooled buffer. notModifiedResponse builds a
 * 304 from the request's cache entry. logResponse logs in debug mode or when a response is slow.
 * retryInfo sorts a failed attempt: it either returns the error with its marker prefix or throws.
 * attemptRetry then takes that result and lets the request's RetryPolicy accept one more attempt
 * or throw. Use retryInfo first and pass its result to attemptRetry.
 */
package app.net;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The steps of {@link BasicNetwork}: reading a body, answering a 304 from the cache, and deciding
 * whether a failed attempt is retried (the request's RetryPolicy counts the attempts).
 */
final class NetworkHelper {
    /**
     * Responses slower than this many milliseconds are logged even with debug logging off.
     */
    private static final long SLOW_REQUEST_MS = 3000;

    private NetworkHelper() {
    }

    /** A failed attempt that may be retried: its error and the log marker's prefix. */
    static final class RetryInfo {
        /**
         * Starts the request markers, as in "socket-retry [timeout=2500]".
         */
        final String logPrefix;
        final VolleyError error;

        RetryInfo(String logPrefix, VolleyError error) {
            this.logPrefix = logPrefix;
            this.error = error;
        }
    }

    /** A 304: the cached body, with the cached headers that the response does not replace. */
    static NetworkResponse notModifiedResponse(Request<?> request, long duration, List<Header> headers) {
        Cache.Entry entry = request.getCacheEntry();
        // Without a cache entry the 304 has no body and only the response's own headers.
        if (entry == null) {
            return new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, null, true, duration, headers);
        }
        // Case-insensitive, so "ETag" and "etag" count as one name. The response's headers go in
        // first, so they win over cached ones.
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        List<Header> combined = new ArrayList<>(headers);
        for (Header header : headers) {
            names.add(header.getName());
        }
        // The cached header list is used when present; the map form only fills in when the list is
        // null.
        if (entry.allResponseHeaders != null) {
            for (Header header : entry.allResponseHeaders) {
                if (names.add(header.getName())) {
                    combined.add(header);
                }
            }
        } else if (entry.responseHeaders != null) {
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                if (names.add(header.getKey())) {
                    combined.add(new Header(header.getKey(), header.getValue()));
                }
            }
        }
        return new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, entry.data, true, duration, combined);
    }

    /** Reads the whole body through a buffer from the pool, and closes the stream. */
    static byte[] readContent(InputStream in, int contentLength, ByteArrayPool pool) throws IOException {
        // The length is only an initial capacity: zero or an unknown negative length starts at 256
        // bytes, and the stream grows as needed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.max(contentLength, 256));
        // Returned to the pool in the finally block, even when a read throws.
        byte[] buffer = pool.getBuf(1024);
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // A close failure is only logged, so the body, or the read's own exception, still
                // goes out.
                VolleyLog.v("Error occurred when closing InputStream");
            }
            pool.returnBuf(buffer);
        }
    }

    static void logResponse(long duration, Request<?> request, byte[] contents, int statusCode) {
        // With debug logging off, a 3500 ms response is logged and a 2000 ms one is not.
        if (VolleyLog.DEBUG || duration > SLOW_REQUEST_MS) {
            VolleyLog.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                    request, duration, contents != null ? contents.length : "null", statusCode,
                    request.getRetryPolicy().getCurrentRetryCount());
        }
    }

    /**
     * What a failed attempt means: a timeout, a lost connection, 401/403 and (when the request
     * allows it) a 5xx may be retried; other 4xx and 5xx and a refused connection are thrown.
     */
    static RetryInfo retryInfo(Request<?> request, IOException exception, long startMs,
            HttpResponse httpResponse, byte[] contents) throws VolleyError {
        // A timeout is retried before any response is looked at.
        if (exception instanceof SocketTimeoutException) {
            return new RetryInfo("socket", new TimeoutError());
        }
        if (exception instanceof MalformedURLException) {
            // A bad URL escapes as a RuntimeException, not as a VolleyError.
            throw new RuntimeException("Bad URL " + request.getUrl(), exception);
        }
        // No response means no status was received, so this is a connection failure.
        if (httpResponse == null) {
            if (request.shouldRetryConnectionErrors()) {
                return new RetryInfo("connection", new NoConnectionError());
            }
            throw new NoConnectionError(exception);
        }
        int statusCode = httpResponse.getStatusCode();
        VolleyLog.e("Unexpected response code %d for %s", statusCode, request.getUrl());
        // A status arrived but no body was read, so the attempt is retried as a NetworkError,
        // whatever the code.
        if (contents == null) {
            return new RetryInfo("network", new NetworkError());
        }
        NetworkResponse response = new NetworkResponse(statusCode, contents, false,
                SystemClock.elapsedRealtime() - startMs, httpResponse.getHeaders());
        // 401 and 403 are checked before the 4xx range, so they are retried, while 404 is thrown
        // as a ClientError.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            return new RetryInfo("auth", new AuthFailureError(response));
        }
        if (statusCode >= 400 && statusCode <= 499) {
            throw new ClientError(response);
        }
        // A 5xx is retried only when the request allows it. A 503 on a request that does not is
        // thrown. Codes outside 400–599, such as 302, also end in a thrown ServerError.
        if (statusCode >= 500 && statusCode <= 599 && request.shouldRetryServerErrors()) {
            return new RetryInfo("server", new ServerError(response));
        }
        throw new ServerError(response);
    }

    /** Lets the request's RetryPolicy count the attempt; throws its error once retries run out. */
    static void attemptRetry(Request<?> request, RetryInfo retryInfo) throws VolleyError {
        // Read before retry, since the policy may change the timeout; the markers record the
        // timeout of the attempt that failed.
        int oldTimeout = request.getTimeoutMs();
        try {
            request.getRetryPolicy().retry(retryInfo.error);
        } catch (VolleyError e) {
            request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", retryInfo.logPrefix, oldTimeout));
            throw e;
        }
        request.addMarker(String.format("%s-retry [timeout=%s]", retryInfo.logPrefix, oldTimeout));
    }
}
