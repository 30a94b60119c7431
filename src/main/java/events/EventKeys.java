package events;

import org.json.JSONObject;

/**
 * Keys under which the tracking client throttles and queues its requests: one key per distinct
 * request, so two requests with the same key count as repeats.
 */
public class EventKeys {

    public static String eventKey(String eventName) {
        return "event|" + eventName;
    }

    public static String eventKey(String eventName, String value) {
        return "event|" + eventName + "|" + value;
    }

    public static String eventKey(String eventName, int value) {
        // The "#" keeps an int apart from the same digits given as a string: ("a", 5) gives
        // event|a|#5, while ("a", "5") gives event|a|5.
        return "event|" + eventName + "|#" + value;
    }

    public static String purchaseKey(String productId, String currency, int quantity, double price) {
        // The price is written as Double.toString gives it, e.g. 1.0 for 1, so 1 and 1.00 give the
        // same key.
        return "purchase|" + productId + "|" + currency + "|" + quantity + "|" + price;
    }

    public static String purchaseKey(String productId, String currency, int quantity, double price,
                                     String receipt, String signature) {
        return purchaseKey(productId, currency, quantity, price) + "|" + receipt + "|" + signature;
    }

    public static String adImpressionKey(String mediationNetwork, JSONObject impression, String sessionId) {
        // The impression goes in as its JSON text.
        return "impression|" + mediationNetwork + "|" + sessionId + "|" + impression;
    }
}
