/*
 * Both requests go through open, which applies the endpoint override and the timeouts, and both
 * disconnect in a finally block. I/O failures are logged and turned into null from get or false
 * from send, never thrown. read drains a response stream fully, decodes it as UTF-8 and closes it.
 */
package galdelia.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The tracking client's HTTP: GET with the parameters in the query, POST with them as a JSON body.
 * The system property "galdelia.endpoint" (e.g. http://localhost:8600) replaces the tracking host
 * https://track.galdelia.com in every URL, so the client can be pointed at another server.
 */
public class HttpClient {

    private static final String TRACKING_HOST = "https://track.galdelia.com";
    /**
     * Applied separately to connecting and to each read, so one request can take longer than 15
     * seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    /** The response body of a successful (2xx) GET, or null. */
    public String get(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Parameters with null values are left out of the query entirely.
                if (param.getValue() == null)
                    continue;
                // The first kept parameter gets '?' and the rest '&', in the map's iteration
                // order, so the URL must not already carry a query. Example: a=1, b=null, c="x y"
                // gives "?a=1&c=x+y".
                query.append(query.length() == 0 ? '?' : '&')
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            connection = open(url + query);
            connection.setRequestMethod("GET");
            // Integer division groups status codes by hundreds. 200 to 299 pass, while 304 or 404
            // give null without reading a body.
            if (connection.getResponseCode() / 100 != 2)
                return null;
            // The body is decoded as UTF-8 whatever charset the server declares.
            return read(connection.getInputStream());

        } catch (IOException e) {
            Log.d("GaldeliaSDK", "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** POSTs the parameters as JSON with the given headers; true when the server accepted them (2xx). */
    public boolean send(String url, Map<String, String> params, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            // The body is built before the connection is opened, because the fixed-length mode
            // below needs its exact byte count.
            byte[] body = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
            // Sends a Content-Length and streams the body without buffering, so exactly
            // body.length bytes must be written.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // The response body is read and discarded. On failure the error stream is used, which
            // can be null; read accepts that.
            read(code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream());
            return code / 100 == 2;

        } catch (IOException e) {
            Log.d("GaldeliaSDK", "POST " + url + " failed: " + e);
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        String base = System.getProperty("galdelia.endpoint");
        if (base != null && url.startsWith(TRACKING_HOST))
            url = base + url.substring(TRACKING_HOST.length());

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null, for example when the server sent no error body.
        if (in == null)
            return null;
        // try-with-resources closes the stream even when a read fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Chunks of up to 4096 bytes are collected until -1 and decoded once at the end. A
            // multi-byte UTF-8 character split across two chunks therefore still decodes
            // correctly.
            for (int n; (n = stream.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
