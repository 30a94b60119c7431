/*
 * connect builds the store client. On a successful setup it loads prices for the product ids and
 * queries the subscriptions the store holds. Each purchase, from that query or from a finished
 * flow, goes through handlePurchase: it is either accepted at once or registered and then verified
 * with the backend. onVerified passes the result to setPremium, which writes the stored flag and
 * notifies listeners. Prices are cached in a map that setProductsListener replays. dispose ends
 * the connection and drops all listeners, so connect can start over.
 */
package app.billing;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lanbelix.sdk.api.BackendClient;

import app.analytics.AdEventDispatcher;
import app.analytics.SourceStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Subscriptions over Play Billing: product prices, the purchase flow and the premium state. A
 * purchase the store holds is registered with the backend and checked there; the check decides
 * the premium flag, which EncryptedPrefs keeps across starts.
 */
public class BillingManager {

    /**
     * Price lookups ask for these ids; each returned price is cached under the id the store
     * reports.
     */
    private static final List<String> PRODUCTS = Arrays.asList("weekly", "yearly", "one_time_offer");

    private final Activity activity;
    private final BackendClient backendClient;
    private final SourceStorage sourceStorage;
    private final AdEventDispatcher analytics;
    private final EncryptedPrefs prefs;
    private final List<BillingListener> listeners = new ArrayList<>();
    private final HashMap<String, String> prices = new HashMap<>();
    private ProductsListener productsListener;
    /**
     * Null before connect and after dispose; connect does nothing while it is set.
     */
    private BillingClient billingClient;

    public BillingManager(Activity activity, BackendClient backendClient, SourceStorage sourceStorage,
                          AdEventDispatcher analytics) {
        this.activity = activity;
        this.backendClient = backendClient;
        this.sourceStorage = sourceStorage;
        this.analytics = analytics;
        this.prefs = new EncryptedPrefs(activity);
    }

    public interface BillingListener {
        /** The premium state is known (after connecting, or after it changed). */
        default void onReady() {}

        default void onPurchaseCompleted() {}
    }

    public interface ProductsListener {
        void onProductsLoaded(HashMap<String, String> productPrices);
    }

    public interface ProductIdCallback {
        void onProductId(String productId);
    }

    /** Connects once; on connection loads the prices and checks the purchases the store holds. */
    public void connect() {
        if (billingClient != null) return;
        billingClient = BillingClient.newBuilder(activity)
                .setListener((result, purchases) -> onPurchasesUpdated(result, purchases))
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Code 0 is the billing library's OK. On any other setup result, neither prices
                // nor purchases are loaded. The client stays set, so connect will not retry until
                // dispose. A disconnect is ignored.
                if (result.getResponseCode() != 0) return;
                loadProducts();
                refreshPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void dispose() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Nulling lets a later connect build a new client.
            billingClient = null;
        }
        listeners.clear();
        productsListener = null;
    }

    public void addListener(BillingListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(BillingListener listener) {
        listeners.remove(listener);
    }

    /** Prices already loaded reach a new listener at once. */
    public void setProductsListener(ProductsListener listener) {
        productsListener = listener;
        // Each delivery is a copy, so a listener cannot change the cached prices.
        if (listener != null && !prices.isEmpty()) listener.onProductsLoaded(new HashMap<>(prices));
    }

    public void launchPurchaseFlow(String sku) {
        // Without a ready client the flow is skipped and the caller hears nothing.
        if (!isSubscriptionsSupported()) return;
        billingClient.launchBillingFlow(activity, sku);
    }

    /** Answers the product of the purchase the store holds, "" when there is none. */
    public void requestActiveProductId(ProductIdCallback callback) {
        if (!isSubscriptionsSupported()) {
            callback.onProductId("");
            return;
        }
        // Only the first product of the first held subscription is answered; a null or empty list
        // answers "".
        billingClient.queryPurchasesAsync(BillingClient.SUBS, (result, purchases) ->
                callback.onProductId(purchases == null || purchases.isEmpty() ? "" : purchases.get(0).getSkus().get(0)));
    }

    /** The user is premium: a purchase was verified. */
    public boolean isBillingEnabled() {
        return prefs.readBillingFlag();
    }

    public boolean isSubscriptionsSupported() {
        return billingClient != null && billingClient.isReady();
    }

    private void loadProducts() {
        billingClient.querySkuDetailsAsync(BillingClient.SUBS, PRODUCTS, (result, details) -> {
            // On a failed query the prices loaded earlier stay as they were; a later load
            // overwrites entries with the same id.
            if (result.getResponseCode() != 0 || details == null) return;
            for (SkuDetails d : details) prices.put(d.getSku(), d.getPrice());
            if (productsListener != null) productsListener.onProductsLoaded(new HashMap<>(prices));
        });
    }

    private void refreshPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SUBS, (result, purchases) -> {
            if (result.getResponseCode() != 0) return;
            // Only a successful, empty query clears the premium flag. A failed query leaves the
            // stored flag unchanged.
            if (purchases == null || purchases.isEmpty()) {
                setPremium(false, false);
            } else {
                // Each purchase runs its own verification and setPremium, so with several
                // purchases the last answer to arrive decides the flag.
                for (Purchase p : purchases) handlePurchase(p, false);
            }
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A failed or empty update, such as a canceled flow, changes nothing.
        if (result.getResponseCode() != 0 || purchases == null) return;
        for (Purchase p : purchases) handlePurchase(p, true);
    }

    /** Registers the purchase with the backend, then lets the backend's check decide. */
    private void handlePurchase(Purchase purchase, boolean fromFlow) {
        // Only the purchase's first product id is registered and verified.
        String sku = purchase.getSkus().get(0);
        String conversionId = sourceStorage.getConversionId();
        String serverId = sourceStorage.getServerId();
        // Without a conversion id the backend takes neither call: the store's purchase stands.
        if (conversionId == null || conversionId.isEmpty()) {
            onVerified(sku, true, fromFlow);
            return;
        }
        // The purchase time goes from milliseconds to whole seconds, so 90,500 ms becomes 90.
        // Verification starts only inside the callback passed to registration.
        backendClient.registerSubscription(purchase.getOrderId(), sku, (int) (purchase.getPurchaseTime() / 1000),
                purchase.getPurchaseToken(), conversionId, serverId,
                () -> backendClient.verifySubscription(sku, purchase.getPurchaseToken(), conversionId, serverId,
                        valid -> onVerified(sku, valid, fromFlow)));
    }

    private void onVerified(String sku, boolean valid, boolean fromFlow) {
        // purchase_completed is logged only for a verified purchase from the flow, never for
        // purchases found at connect.
        if (valid && fromFlow) {
            Bundle params = new Bundle();
            params.putString("sku", sku);
            analytics.logEvent("purchase_completed", params);
        }
        // A failed verification writes false. onPurchaseCompleted fires only for a purchase that
        // was verified and came from the flow.
        setPremium(valid, valid && fromFlow);
    }

    private void setPremium(boolean premium, boolean purchased) {
        prefs.writeBillingFlag(premium);
        // The list is copied so a listener may add or remove listeners during the callbacks. For
        // each listener, onPurchaseCompleted comes before onReady.
        for (BillingListener l : new ArrayList<>(listeners)) {
            if (purchased) l.onPurchaseCompleted();
            l.onReady();
        }
    }
}
