/*
 * Drives BasicNetwork with a scripted HTTP stack that answers each attempt with the next status in
 * its list and records the headers it was sent. The tests cover reading the body, answering a 304
 * from the cache entry, and the retry rule: server errors are retried up to the policy's limit,
 * client errors are not retried.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.Cache;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.StringRequest;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Volley's BasicNetwork copy (app/net) runs a request through its HTTP stack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasicNetworkTest {

    /** Answers each attempt with the next status, and records the headers it was sent. */
    static final class ScriptedStack extends BaseHttpStack {
        /**
         * One header map is added per attempt, so sent.size() is both the attempt count and the
         * index of the next status to return.
         */
        final List<Map<String, String>> sent = new ArrayList<>();
        final int[] statuses;

        ScriptedStack(int... statuses) {
            this.statuses = statuses;
        }

        @Override
        public HttpResponse performRequest(Request<?> request, Map<String, String> headers) {
            // If there are more attempts than scripted statuses, this throws
            // ArrayIndexOutOfBoundsException.
            int status = statuses[sent.size()];
            sent.add(headers);
            byte[] body = ("body " + status).getBytes();
            // The X-Status header echoes the status, so the tests can tell whether a header came
            // from the network or from the cache entry.
            return new HttpResponse(status, Collections.singletonList(new Header("X-Status", "" + status)),
                    body.length, new ByteArrayInputStream(body));
        }
    }

    /**
     * The timeout is 1000 ms, the retry count is as given, and the backoff multiplier is 1.
     * setShouldRetryServerErrors(true) makes 5xx answers eligible for retry as well.
     */
    private static Request<String> request(int retries) {
        Request<String> request = new StringRequest("http://localhost/stats", s -> { }, e -> { });
        request.setRetryPolicy(new DefaultRetryPolicy(1000, retries, 1f));
        request.setShouldRetryServerErrors(true);
        return request;
    }

    @Test
    public void bodyIsReadAndA304AnswersFromTheCacheEntry() throws Exception {
        NetworkResponse ok = new BasicNetwork(new ScriptedStack(200)).performRequest(request(0));
        assertEquals(200, ok.statusCode);
        assertArrayEquals("body 200".getBytes(), ok.data);

        Request<String> cached = request(0);
        Cache.Entry entry = new Cache.Entry();
        entry.etag = "v1";
        entry.data = "cached".getBytes();
        entry.allResponseHeaders = List.of(new Header("X-Status", "old"), new Header("X-Cache", "kept"));
        // The cache entry's etag is sent as If-None-Match. The stack replies 304, so the body
        // comes from the entry.
        cached.setCacheEntry(entry);
        ScriptedStack stack = new ScriptedStack(304);
        NetworkResponse notModified = new BasicNetwork(stack).performRequest(cached);
        assertEquals("v1", stack.sent.get(0).get("If-None-Match"));
        assertTrue(notModified.notModified);
        assertArrayEquals("cached".getBytes(), notModified.data);
        // Headers are merged. The 304's X-Status replaces the cached "old" value, while X-Cache,
        // which only the entry has, is kept.
        assertEquals("304", notModified.headers.get("X-Status"));
        assertEquals("kept", notModified.headers.get("X-Cache"));
    }

    @Test
    public void serverErrorsAreRetriedAndClientErrorsAreNot() throws Exception {
        ScriptedStack stack = new ScriptedStack(503, 200);
        // 503 and then 200 with one retry allowed makes two attempts, and the second one succeeds.
        assertEquals(200, new BasicNetwork(stack).performRequest(request(1)).statusCode);
        assertEquals(2, stack.sent.size());

        // Three 503s are scripted but only two are used. After the first attempt and one retry,
        // the policy is exhausted and ServerError is thrown.
        ScriptedStack unavailable = new ScriptedStack(503, 503, 503);
        try {
            new BasicNetwork(unavailable).performRequest(request(1));
            fail();
        } catch (ServerError expected) {
            assertEquals(2, unavailable.sent.size());
        }
        // A 404 is reported as ClientError after one attempt. It is not retried, so the scripted
        // 200 is never used.
        ScriptedStack notFound = new ScriptedStack(404, 200);
        try {
            new BasicNetwork(notFound).performRequest(request(1));
            fail();
        } catch (ClientError expected) {
            assertEquals(1, notFound.sent.size());
        }
    }
}
