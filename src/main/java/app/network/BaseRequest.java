package app.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A call to the app's backend: the path is joined to the backend's base URL, the body is the
 * subclass's encoded body and the answer is delivered as text.
 */
public abstract class BaseRequest extends Request<String> {

    /**
     * The backend's base URL (a placeholder: the code names no host); the system property
     * "backend.url" points the requests elsewhere.
     */
    public static final String BASE_URL = "https://api.vendor.example/";

    private final Response.Listener<String> listener;
    /** Handed to NativeDtLibrary with each body: the request time in seconds, and the app's key. */
    protected int mode;
    protected String key;

    protected BaseRequest(Context ctx, String path, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        // Requests default to POST.
        this(Method.POST, ctx, path, listener, errorListener);
    }

    protected BaseRequest(int method, Context ctx, String path, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        // The path is appended as given. BASE_URL ends in "/", so a path needs no leading slash.
        super(method, System.getProperty("backend.url", BASE_URL) + path, errorListener);
        this.listener = listener;
        // Seconds at construction, not at sending: 1 700 ms becomes 1.
        mode = (int) (System.currentTimeMillis() / 1000);
        key = ctx.getPackageName();
    }

    protected abstract String getEncodedBody();

    protected abstract String getRawBody();

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Encoded as UTF-8, matching the content type that is declared.
        return getEncodedBody().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The charset comes from Content-Type, and is UTF-8 when none is given.
        String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        // Cache headers are parsed so the response can be cached and revalidated.
        return Response.success(new String(response.data, Charset.forName(charset)),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
