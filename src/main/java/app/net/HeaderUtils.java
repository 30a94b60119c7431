package app.net;

import com.android.volley.Cache;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Headers that revalidate a cached response with the server.
 */
final class HeaderUtils {
    private HeaderUtils() {
    }

    /** If-None-Match from the entry's ETag and If-Modified-Since from its Last-Modified time. */
    static Map<String, String> cacheHeaders(Cache.Entry entry) {
        if (entry == null) {
            // Without a cache entry no conditional headers are sent, so the server answers in
            // full.
            return Collections.emptyMap();
        }
        Map<String, String> headers = new HashMap<>();
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        // A lastModified of 0 means it is unknown, so the header is left out.
        if (entry.lastModified > 0) {
            // HTTP date in GMT, with the US locale so that day and month names stay English on any
            // device. A new formatter is built on each call.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            headers.put("If-Modified-Since", format.format(new Date(entry.lastModified)));
        }
        return headers;
    }
}
