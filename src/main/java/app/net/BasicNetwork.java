/*
 * Runs a Volley request over a BaseHttpStack and turns the reply into a NetworkResponse, attaching
 * cache headers taken from the request's cache entry. A 304 becomes a not-modified response. Other
 * replies have their bodies read through a shared ByteArrayPool. Failed attempts, including
 * non-2xx statuses, go through NetworkHelper's retry handling, and the request is then sent again.
 */
package app.net;

import android.os.SystemClock;

import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class BasicNetwork implements Network {
    private final BaseHttpStack stack;
    protected final ByteArrayPool pool;
    @Deprecated
    protected final HttpStack legacyStack;

    public BasicNetwork(BaseHttpStack baseHttpStack) {
        // The default pool keeps at most 4096 bytes of reusable buffers.
        this(baseHttpStack, new ByteArrayPool(4096));
    }

    public BasicNetwork(BaseHttpStack baseHttpStack, ByteArrayPool byteArrayPool) {
        this.stack = baseHttpStack;
        this.legacyStack = baseHttpStack;
        this.pool = byteArrayPool;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long requestStart = SystemClock.elapsedRealtime();
        // Each pass is one attempt; the loop ends only by a return or by an exception that escapes
        // the IOException catch.
        while (true) {
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            try {
                Map<String, String> headers = HeaderUtils.cacheHeaders(request.getCacheEntry());
                httpResponse = this.stack.performRequest(request, headers);
                int statusCode = httpResponse.getStatusCode();
                List<Header> responseHeaders = httpResponse.getHeaders();
                if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return NetworkHelper.notModifiedResponse(request, SystemClock.elapsedRealtime() - requestStart, responseHeaders);
                }
                InputStream content = httpResponse.getContent();
                responseContents = content != null ? NetworkHelper.readContent(content, httpResponse.getContentLength(), this.pool) : new byte[0];
                NetworkHelper.logResponse(SystemClock.elapsedRealtime() - requestStart, request, responseContents, statusCode);
                // Error statuses become an IOException only after the body is read and logged. A
                // 404 therefore enters the same retry path as a network failure, with httpResponse
                // and responseContents available to retryInfo.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                }
                return new NetworkResponse(statusCode, responseContents, false, SystemClock.elapsedRealtime() - requestStart, responseHeaders);
            } catch (IOException e) {
                NetworkHelper.attemptRetry(request, NetworkHelper.retryInfo(request, e, requestStart, httpResponse, responseContents));
            }
        }
    }
}
