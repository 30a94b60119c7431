package startup;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Shared helpers of the tracking client. */
public class SdkUtils {

    /** When the client was created (ms since the epoch). */
    public static long startTime;

    /**
     * HMAC-SHA256 of the parameters, sorted by name and joined as "name=value&..." (any
     * "signature" parameter left out), keyed by the given key, as lowercase hex.
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder data = new StringBuilder();
        // Sorted by name in String order, so uppercase sorts before lowercase. E.g. {b=2, a=1,
        // signature=x} gives "a=1&b=2".
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (param.getKey().equals("signature"))
                continue;
            if (data.length() > 0)
                data.append('&');
            // Names and values go in as they are, not URL-encoded, and the verifying side must
            // join them the same way.
            data.append(param.getKey()).append('=').append(param.getValue());
        }

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Wrapped as unchecked, since HmacSHA256 is an algorithm every Java platform must
            // provide.
            throw new IllegalStateException(e);
        }
    }

    public static void runInBackground(Runnable task) {
        // Each call starts a new thread; nothing queues or limits them.
        new Thread(task, "galdelia-background").start();
    }
}
