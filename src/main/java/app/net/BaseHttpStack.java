/*
 * Abstract HttpStack whose implementations send a request with extra headers and return the raw
 * HttpResponse.
 */
package app.net;

import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.Map;

public abstract class BaseHttpStack implements HttpStack {
    public abstract HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException;
}
