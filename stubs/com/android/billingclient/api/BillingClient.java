/*
 * Stand-in for the Play Billing client (not served here): it connects at once and answers
 * unpaid: no purchases, and a purchase flow ends as canceled without buying. Only a test's own
 * call to setPurchase makes a purchase that queries then return. Its catalogue holds the app's
 * three products (weekly, yearly, one_time_offer) with prices. Answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    public static final String SUBS = "subs";
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Map<String, String> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("weekly", "$3.99");
        CATALOGUE.put("yearly", "$29.99");
        CATALOGUE.put("one_time_offer", "$14.99");
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchase that the store then holds (null: none). */
    public static synchronized void setPurchase(Purchase purchase) {
        purchases.clear();
        if (purchase != null) purchases.add(purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        later(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(0, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        later(() -> {
            List<Purchase> held;
            synchronized (BillingClient.class) {
                held = new ArrayList<>(purchases);
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(0, ""), held);
        });
    }

    /** Details of the asked products that the catalogue holds (simplified parameters). */
    public void querySkuDetailsAsync(String productType, List<String> skus, SkuDetailsResponseListener responseListener) {
        later(() -> {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : skus) {
                if (CATALOGUE.containsKey(sku)) details.add(new SkuDetails(sku, CATALOGUE.get(sku)));
            }
            responseListener.onSkuDetailsResponse(new BillingResult(0, ""), details);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, String sku) {
        later(() -> listener.onPurchasesUpdated(new BillingResult(1, "No purchase on this device."), null));
        return new BillingResult(0, "");
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Play Billing's build throws IllegalArgumentException when the listener is missing or
         * enablePendingPurchases was not called. This stub accepts both.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
