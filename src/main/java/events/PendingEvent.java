/*
 * Carries one request queued by the tracking client. Each constructor sets a type string plus only
 * the fields that kind of request uses, so readers branch on getType to know which getters are
 * meaningful. The five fixed types are eventName, eventNameIntValue, eventNameValue,
 * eventNameTransaction and eventNameTransactionData. The two remaining constructors take their
 * type from the caller, as the key or as an explicit string.
 */
package events;

import org.json.JSONObject;

import galdelia.sdk.AttributionCallback;
import galdelia.sdk.DeeplinkCallback;
import galdelia.sdk.ResultCallback;

/**
 * A request the tracking client holds until it is connected. The type names the kind of request
 * and which of the fields it carries.
 */
public class PendingEvent {

    /**
     * Only type is final. Fields a constructor does not set keep Java defaults: null for
     * references, 0 for the ints and the price.
     */
    private final String type;
    private String name;
    private String value;
    private int intValue;
    private String productId;
    private String currency;
    private int quantity;
    private double price;
    private String receipt;
    private String signature;
    private ResultCallback callback;
    private String mediationNetwork;
    private JSONObject adImpressionJson;

    public PendingEvent(String name) {
        this.type = "eventName";
        this.name = name;
    }

    public PendingEvent(String name, int value) {
        this.type = "eventNameIntValue";
        this.name = name;
        this.intValue = value;
    }

    public PendingEvent(String name, String value) {
        this.type = "eventNameValue";
        this.name = name;
        this.value = value;
    }

    /**
     * A transaction has no name; getName returns null, and the product id identifies it.
     */
    public PendingEvent(String productId, String currency, int quantity, double price) {
        this.type = "eventNameTransaction";
        this.productId = productId;
        this.currency = currency;
        this.quantity = quantity;
        this.price = price;
    }

    /**
     * The same as the transaction above, plus the receipt and its signature.
     */
    public PendingEvent(String productId, String currency, int quantity, double price,
                        String receipt, String signature) {
        this.type = "eventNameTransactionData";
        this.productId = productId;
        this.currency = currency;
        this.quantity = quantity;
        this.price = price;
        this.receipt = receipt;
        this.signature = signature;
    }

    /** A request that answers through a callback; its key is also its type. */
    public PendingEvent(String key, ResultCallback callback) {
        // Type and name are both the key, so the key alone tells which callback interface the
        // stored callback implements.
        this.type = key;
        this.name = key;
        this.callback = callback;
    }

    /**
     * Unlike the callback constructor, the key goes only to name and the type is given separately,
     * with an int value and no callback.
     */
    public PendingEvent(String key, String type, int value) {
        this.type = type;
        this.name = key;
        this.intValue = value;
    }

    public String getType() { return type; }

    public String getName() { return name; }

    public String getValue() { return value; }

    public int getIntValue() { return intValue; }

    public String getProductId() { return productId; }

    public String getCurrency() { return currency; }

    public int getQuantity() { return quantity; }

    public double getPrice() { return price; }

    public String getReceipt() { return receipt; }

    public String getSignature() { return signature; }

    /**
     * Both callback interfaces extend ResultCallback, so one field holds either one. The cast is
     * unchecked: it throws ClassCastException when the other kind was stored, and yields null when
     * none was.
     */
    public DeeplinkCallback getDeeplinkCallback() { return (DeeplinkCallback) callback; }

    public AttributionCallback getAttributionCallback() { return (AttributionCallback) callback; }

    public String getMediationNetwork() { return mediationNetwork; }

    public JSONObject getAdImpressionJson() { return adImpressionJson; }
}
