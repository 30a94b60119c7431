/*
 * Sends backend calls through one Volley queue made from the given context: push click reports,
 * push token registration, subscription register and check, app health fetch and device
 * statistics. Each public method builds a request object, attaches success and error lambdas and
 * adds it to the queue, so results arrive later through Volley's callbacks rather than on return.
 * Push, token and statistic failures are logged as analytics events with the HTTP status or error
 * message. Subscription, verification and statistic calls return without sending anything when the
 * conversion id is null or empty.
 */
package com.lanbelix.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.analytics.AdEventDispatcher;
import app.core.FlagHolder;
import app.push.TokenStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public class BackendClient {
    private final Context context;
    private final RequestQueue requestQueue;
    private final AdEventDispatcher analytics;

    public BackendClient(Context ctx, AdEventDispatcher analytics) {
        // Volley.newRequestQueue creates and starts a queue, so each BackendClient owns its own
        // dispatcher threads.
        requestQueue = Volley.newRequestQueue(ctx);
        context = ctx;
        this.analytics = analytics;
    }

    public interface AppHealthCallback {
        void onResult(AppHealthInfo info);
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    public void sendPushClick(String uuid) {
        PushClickRequest request = new PushClickRequest(context, uuid, response -> onPushSuccess(response), error -> onPushError(error));
        requestQueue.add(request);
    }

    private static void onPushSuccess(String response) {
        Log.d("FirebaseMes", "Success");
    }

    private void onPushError(VolleyError error) {
        Bundle params = new Bundle();
        NetworkResponse response = error.networkResponse;
        String errorMessage;
        // Uses the HTTP status, such as "404", when the server answered; otherwise the exception
        // message.
        if (response != null) {
            errorMessage = String.valueOf(response.statusCode);
        } else {
            errorMessage = error.getMessage();
        }
        params.putString("error", errorMessage);
        analytics.logEvent("error_sending_click_push", params);
    }


    private static void onTokenRegistered(TokenStore tokenStore, String response) {
        Log.d("TerraSDK", "Success");
        // Written only after a successful response, so the flag records that the backend accepted
        // the token; apply saves it asynchronously.
        tokenStore.getPrefs().edit().putBoolean("token_success", true).apply();
    }

    private void onTokenError(VolleyError error) {
        Log.d("TerraSDK", "Error");
        Bundle params = new Bundle();
        NetworkResponse response = error.networkResponse;
        String errorMessage;
        if (response != null) {
            errorMessage = String.valueOf(response.statusCode);
        } else {
            errorMessage = error.getMessage();
        }
        params.putString("error", errorMessage);
        analytics.logEvent("error_sending_token_device", params);
    }

    public void registerToken(TokenStore tokenStore, String pushToken) {
        FcmRegisterRequest request = new FcmRegisterRequest(context, pushToken,
                response -> onTokenRegistered(tokenStore, response), error -> onTokenError(error));
        requestQueue.add(request);
    }

    public void registerSubscription(String orderId, String productId, int purchaseTime,
                                     String purchaseToken,
                                     String conversionId, String serverKey,
                                     Runnable onSuccess) {
        Log.d("TerraSDK", "Register subscription started");
        // Returns before any request is made, so onSuccess never runs for a missing conversion id.
        if (conversionId == null || conversionId.isEmpty()) {
            return;
        }
        PurchaseRegisterRequest request = new PurchaseRegisterRequest(
                context, orderId, productId, purchaseTime,
                purchaseToken, conversionId, serverKey,
                response -> onSubscriptionRegistered(onSuccess, response), error ->
                onSubscriptionRegisterFailed(error));
        requestQueue.add(request);
    }

    private static void onSubscriptionRegistered(Runnable callback, String response) {
        Log.d("TerraSDK", "Register subscription success");
        if (callback != null) {
            callback.run();
        }
    }

    private static void onSubscriptionRegisterFailed(VolleyError error) {
        // Only logs; the caller's onSuccess does not run and nothing else reports the failure.
        Log.d("TerraSDK", "Register subscription failed");
    }

    public void verifySubscription(String productId, String purchaseToken,
                                     String conversionId, String serverKey,
                                     BooleanCallback callback) {
        Log.d("TerraSDK", "Verification subscription started");
        if (conversionId == null || conversionId.isEmpty()) {
            return;
        }
        PurchaseCheckRequest request = new PurchaseCheckRequest(
                context, productId, purchaseToken,
                conversionId, serverKey, response ->
                onVerificationSuccess(callback, response), error ->
                onVerificationError(callback, error));
        requestQueue.add(request);
    }

    private static void onVerificationSuccess(BooleanCallback callback, String response) {
        Log.d("TerraSDK", "Verification subscription success");
        if (callback != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                JSONObject data = responseJson.getJSONObject("data");
                boolean valid = data.getBoolean("valid");
                Log.d("TerraSDK", "Verification subscription, valid: " + valid);
                // For example {"data":{"valid":false}} gives false.
                callback.onResult(valid);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON or lacks data.valid reports true, the same result as a
                // network failure below.
                callback.onResult(true);
            }
        }
    }

    private static void onVerificationError(BooleanCallback callback, VolleyError error) {
        Log.d("TerraSDK", "Verification subscription failed");
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public void fetchAppHealth(AppHealthCallback callback) {
        HealthStrikeRequest request = new HealthStrikeRequest(this.context,
                response -> parseAppHealthResponse(callback, response));
        this.requestQueue.add(request);
    }

    private static void parseAppHealthResponse(AppHealthCallback callback, String response) {
        if (FlagHolder.getEnabled()) {
            Log.d("TerraSDK", "App health response: " + response);
        }
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONObject data = responseObj.getJSONObject("data");
            boolean banned = data.getBoolean("banned");
            // optJSONObject gives null when newAppInfo is absent or not an object, leading to a
            // banned-only result; when present, all four strings are required and a missing one
            // throws.
            JSONObject newAppInfo = data.optJSONObject("newAppInfo");
            AppHealthInfo info = newAppInfo == null
                    ? new AppHealthInfo(banned)
                    : new AppHealthInfo(
                        banned,
                        newAppInfo.getString("iconUrl"),
                        newAppInfo.getString("appNameUpdate"),
                        newAppInfo.getString("packageForInstall"),
                        newAppInfo.getString("url")
                );
            callback.onResult(info);
        } catch (JSONException e) {
            // A parse failure is only recorded in Crashlytics; the callback is not called.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void sendDeviceUsageStatistic(String conversionId,
                                         String serverKey,
                                         String eventType,
                                         Double eventValue,
                                         Bundle eventParams,
                                         Runnable success,
                                         Runnable error) {
        if (conversionId == null || conversionId.isEmpty()) {
            return;
        }
        DeviceStatRequest request = new DeviceStatRequest(
                context, conversionId, serverKey, eventType, eventValue, eventParams,
                response -> runOnSuccess(success, response),
                err -> onStatError(error, err));
        requestQueue.add(request);
    }

    public void sendDeviceStatistic(
            String conversionId,
            String serverKey,
            String eventType,
            Runnable success,
            Runnable error) {
        // The same request without value or params; DeviceStatRequest then leaves eventValue and
        // eventParams out of the body.
        sendDeviceUsageStatistic(conversionId, serverKey, eventType, null, null, success, error);
    }

    private static void runOnSuccess(Runnable success, String response) {
        if (success != null) {
            success.run();
        }
    }

    private void onStatError(Runnable error, VolleyError err) {
        Bundle params = new Bundle();
        NetworkResponse response = err.networkResponse;
        String errorMessage;
        if (response != null) {
            // Unlike the push and token handlers, this logs the NetworkResponse's toString()
            // rather than its status code.
            errorMessage = response.toString();
        } else {
            errorMessage = err.getMessage();
        }
        params.putString("error", errorMessage);
        analytics.logEvent("error_sending_device_stat", params);
        // The analytics event is logged before the caller's error runnable runs.
        if (error != null) {
            error.run();
        }
    }
}
