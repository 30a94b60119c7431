/*
 * Reads the install referrer once per installation and stores its query parameters. When a
 * conversion id is present it also sends a postback through the backend client.
 * observeInstallReferrer wraps capture in a Completable: a connection opens with
 * InstallReferrerListener, and an OK response goes through ReferrerResultCallback into
 * processInstallReferrer, which parses the referrer and completes or fails the emitter.
 * SharedPreferences flags remember that capture and postback succeeded, and setCallback lets
 * callers wait for the stream to end.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import app.core.Action;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import com.lanbelix.sdk.api.BackendClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InstallReferrerTracker implements Action {

    private final SharedPreferences prefs;
    private final BackendClient postbackApi;
    private final InstallReferrerClient installReferrerClient;
    private final AdEventDispatcher dispatcher;
    private final SourceStorage storage;
    private ReferrerReadyCallback callback;
    /**
     * Set after the first stream end, so a callback registered later is still told, at once, in
     * setCallback.
     */
    private boolean ready;

    public InstallReferrerTracker(Context context, AdEventDispatcher dispatcher,
                                  BackendClient postbackApi, SourceStorage storage) {
        this.dispatcher = dispatcher;
        this.postbackApi = postbackApi;
        this.storage = storage;
        prefs = context.getSharedPreferences("ReferrerPrefs", Context.MODE_PRIVATE);
        installReferrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    public interface ReferrerReadyCallback {

        void onReady();
    }

    @Override
    public void run() {
    }

    public void setCallback(ReferrerReadyCallback callback) {
        this.callback = callback;
        // Each call replaces the previous callback. If the stream already ended, the new one fires
        // immediately; otherwise onReferrerReady fires it later.
        if (ready)
            callback.onReady();
    }

    /**
     * True while a conversion id is stored but no postback has succeeded, for example after a
     * failed postback during capture. Capture is not repeated once its flag is set, so
     * observeInstallReferrer does not retry that postback.
     */
    public boolean needsPostback() {
        return !prefs.getBoolean("referrer_has_been_sent", false) &&
            storage.getConversionId() != null;
    }

    /**
     * Capture runs on the io scheduler and results are delivered on the main thread;
     * onReferrerReady runs when the stream ends, by completion or by error.
     */
    public Completable observeInstallReferrer() {
        // doFinally also runs on disposal, so ready is set even if the subscriber disposes before
        // the referrer arrives. Subscribing again repeats capture unless its flag is set.
        return Completable
            .create(emitter -> captureInstallDetails(emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> onReferrerReady());
    }

    public void markReferrerSent() {
        prefs.edit().putBoolean("referrer_has_been_sent", true).apply();
    }

    private void captureInstallDetails(CompletableEmitter emitter) {
        // Once a referrer has been parsed, the client is not reconnected; the stream completes at
        // once and onReferrerReady still runs.
        if (prefs.getBoolean("install_details_has_been_captured", false))
            emitter.onComplete();
        else {
            ReferrerResultCallback callback = new ReferrerResultCallback(this, emitter);
            installReferrerClient.startConnection(
                new InstallReferrerListener(dispatcher, callback));
            // Disposing the subscription ends the client connection.
            emitter.setCancellable(installReferrerClient::endConnection);
        }
    }

    private void onPostbackSucceeded() {
        dispatcher.onAdEvent("postback_succeeded");
        markReferrerSent();
    }

    private void onPostbackFailed() {
        dispatcher.onAdEvent("postback_failed");
    }

    private Bundle toBundle(Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> pair : params.entrySet())
            bundle.putString(pair.getKey(), pair.getValue());
        return bundle;
    }

    /**
     * Runs again on each later subscription's end, firing whichever callback is current.
     */
    private void onReferrerReady() {
        if (callback != null)
            callback.onReady();
        ready = true;
    }

    interface InstallReferrerCallback {

        void onSuccess();

        void onError();
    }

    private static class InstallReferrerListener implements InstallReferrerStateListener {

        private final InstallReferrerCallback callback;
        private final AdEventDispatcher dispatcher;

        InstallReferrerListener(AdEventDispatcher dispatcher, InstallReferrerCallback callback) {
            this.dispatcher = dispatcher;
            this.callback = callback;
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            Bundle params = new Bundle();
            // Responses other than OK, SERVICE_UNAVAILABLE, FEATURE_NOT_SUPPORTED and
            // PERMISSION_ERROR fail without logging.
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    dispatcher.onAdEvent("referrer_connected");
                    // Only OK leads to reading the referrer; every other response ends the stream
                    // with an error.
                    callback.onSuccess();
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE: {
                    params.putString("error", "service_unavailable");
                    dispatcher.logEvent("referrer_connect_failed", params);
                    callback.onError();
                }
                break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED: {
                    params.putString("error", "feature_not_supported");
                    dispatcher.logEvent("referrer_connect_failed", params);
                    callback.onError();
                }
                break;
                case InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR: {
                    params.putString("error", "permission_error");
                    dispatcher.logEvent("referrer_connect_failed", params);
                    callback.onError();
                }
                break;
                default:
                    callback.onError();
                    break;
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
        }
    }

    final void processInstallReferrer(CompletableEmitter emitter) {
        // If reading throws, referrerString stays null. Uri.decode passes null through, and
        // parseReferrerParams treats it as empty, so the stream errors.
        String referrerString = null;
        try {
            referrerString = installReferrerClient.getInstallReferrer().getInstallReferrer();
        } catch (RemoteException e) {
            Bundle params = new Bundle();
            params.putString("error", e.getMessage());
            dispatcher.logEvent("referrer_remote_exception", params);
        }

        // The captured flag is set only after a non-empty referrer was parsed, whatever then
        // happens to the postback.
        if (parseReferrerParams(Uri.decode(referrerString))) {
            prefs.edit().putBoolean("install_details_has_been_captured", true).apply();
            // The isDisposed guards skip emitting after disposal; otherwise RxJava would route a
            // late error to its global error handler.
            if (!emitter.isDisposed())
                emitter.onComplete();
        } else if (!emitter.isDisposed())
            emitter.onError(new IllegalStateException("parsing was failed"));
    }

    /**
     * The raw referrer, even empty or null, is stored first. It is split on & and each pair on its
     * first =. So "src=ads&cnv_id=a=b&x" yields src to ads and cnv_id to a=b, while x, lacking =,
     * is dropped; a repeated key keeps its last value.
     */
    private Boolean parseReferrerParams(String data) {
        storage.setReferrerUrl(data);
        if (TextUtils.isEmpty(data))
            return false;

        Map<String, String> params = new HashMap<>();
        String[] pairs = data.split("&");
        for (String pair : pairs) {
            String[] split = pair.split("=", 2);
            if (split.length == 2)
                params.put(split[0], split[1]);
        }

        // Every parsed pair is logged and stored as a whole; the six known keys below are also
        // stored one by one and forwarded as actions.
        dispatcher.logEvent("install_event_mine", toBundle(params));
        storage.setParams(params);

        if (params.containsKey("src")) {
            storage.setSource(params.get("src"));
            dispatcher.onAdAction("source_user", params.get("src"));
        }
        if (params.containsKey("country")) {
            storage.setCountry(params.get("country"));
            dispatcher.onAdAction("country", params.get("country"));
        }
        if (params.containsKey("zone_id")) {
            storage.setZoneId(params.get("zone_id"));
            dispatcher.onAdAction("zone_id", params.get("zone_id"));
        }
        if (params.containsKey("cnv_id")) {
            storage.setConversionId(params.get("cnv_id"));
            dispatcher.onAdAction("cnv_id", params.get("cnv_id"));
        }
        if (params.containsKey("srv_id")) {
            storage.setServerId(params.get("srv_id"));
            dispatcher.onAdAction("srv_id", params.get("srv_id"));
        }
        if (params.containsKey("sen")) {
            storage.setSenId(params.get("sen"));
            dispatcher.onAdAction("sen", params.get("sen"));
        }

        // A postback is tried only when cnv_id is present and not yet sent; srv_id is null when
        // absent. Success marks it sent, failure only logs, and the method still returns true.
        if (params.containsKey("cnv_id")) {
            boolean referrerSent = prefs.getBoolean("referrer_has_been_sent", false);
            if (referrerSent)
                return true;
            dispatcher.onAdEvent("postback_should_be_sent");
            postbackApi.sendDeviceUsageStatistic(
                params.get("cnv_id"),
                params.get("srv_id"),
                "event1",
                null,
                toBundle(params),
                () -> onPostbackSucceeded(),
                () -> onPostbackFailed());
        }
        return true;
    }
}
