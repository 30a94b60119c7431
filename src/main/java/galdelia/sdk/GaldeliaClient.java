/*
 * Client for a tracking service. It builds signed parameter maps and sends connect, event,
 * purchase, ad-impression and conversion requests on the AsyncTask thread pool. It also fetches
 * attribution and deeplink data and hands that data to callbacks on the main thread. getInstance
 * returns one static instance and starts a StartupManager, whose completion adds more parameter
 * providers. Until a connect succeeds, public track and get calls are stored in pendingEvents,
 * keyed by EventKeys strings, and a connect is started; a successful ConnectTask flushes that
 * queue through the same public calls. lastSentTimes throttles repeats of a key, and failed event,
 * purchase, conversion and callback requests go back into the queue.
 */
package galdelia.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import config.Feature;
import config.FeatureFlags;
import config.PurchaseTypes;
import events.EventKeys;
import events.PendingEvent;
import params.ConsentManager;
import params.DeeplinkInfoProvider;
import params.DeviceInfoProvider;
import params.InstallInfoProvider;
import params.SessionInfoProvider;
import provider.ParamProvider;
import environment.AndroidEnvironment;
import startup.SdkUtils;
import startup.StartupManager;

public class GaldeliaClient {

    public static String sdkVersion = "";
    public enum StoreType { unspecified, googleplay, amazon, other }
    /**
     * Connect and plain events share one address. Purchases, user info, conversions, the generic
     * impression endpoint and each named impression network each have their own address.
     */
    private static final String connectEndPoint = "https://track.galdelia.com/v0/event";
    private static final String eventEndPoint = "https://track.galdelia.com/v0/event";
    private static final String purchaseEndPoint = "https://track.galdelia.com/v0/purchase";
    private static final String userInfoEndPoint = "https://track.galdelia.com/v0/user";
    private static final String maxImpressionEndPoint = "https://track.galdelia.com/v0/ad_impressions/max";
    private static final String adImpressionEndPoint = "https://track.galdelia.com/v0/ad_impression";
    private static final String ironSourceImpressionEndPoint = "https://track.galdelia.com/v0/ad_impressions/ironsource";
    private static final String hyperBidImpressionEndPoint = "https://track.galdelia.com/v0/ad_impressions/hyperbid";
    private static final String admobImpressionEndPoint = "https://track.galdelia.com/v0/ad_impressions/admob";
    private static final String toponImpressionEndPoint = "https://track.galdelia.com/v0/ad_impressions/topon";
    private static final String conversionUpdateEndPoint = "https://track.galdelia.com/v0/conversion-values";
    /**
     * Static, so connection state is shared by the whole process, not held per instance.
     * ConnectTask.onPostExecute sets it from the connect result.
     */
    private final static AtomicBoolean connected = new AtomicBoolean(false);
    private final static AtomicBoolean sdkReady = new AtomicBoolean(false);
    /**
     * Set by the first deliverDeeplink call and never reset in this code, so deeplink data reaches
     * a callback at most once per process.
     */
    private final static AtomicBoolean deeplinkRequested = new AtomicBoolean(false);
    /**
     * Monitor held both while ConnectTask builds and sends its params and while the background
     * runnable from startStartupManager calls releaseLock, so those two blocks never run at the
     * same time.
     */
    private final Object startupLock;
    private final ConsentManager consentManager = new ConsentManager();
    private static StoreType store;
    private static GaldeliaClient instance;
    private StartupManager startupManager;
    private String apiKey;
    private String signatureKey;
    private String deeplinkUrl = null;
    private Integer appSubversion;
    private Map<String, String> deeplinkData;
    private Map<String, String> adInfo;
    private DeeplinkCallback pendingDeeplinkCallback;
    /**
     * Worked out by deliverDeeplink from the install preferences and the response's ad_network,
     * and kept between calls.
     */
    private boolean isNonOrganic = false;

    /**
     * Non-null while a connect is in flight. Callers read it to decide whether to start another
     * connect, and ConnectTask.onPostExecute sets it back to null.
     */
    private AsyncTask connectTask = null;

    private Context appContext;

    private FeatureFlags featureFlags;

    // Throttle timestamps and queued events
    private Map<String, Long> lastSentTimes;
    /**
     * Values are PendingEvent objects keyed by the same EventKeys strings that throttling uses.
     * The LinkedHashMap keeps insertion order, so a flush replays requests in the order they were
     * queued. Blocks synchronize on the map itself, the monitor Collections.synchronizedMap locks
     * internally, so a check followed by a put holds one lock across both steps.
     */
    private Map<String, Object> pendingEvents;
    /**
     * Only the key "connect" uses connectTimeoutMs; every other key uses eventTimeoutMs (see
     * isThrottled).
     */
    private long connectTimeoutMs = 30 * 1000; // allow connects every 30 seconds
    private long eventTimeoutMs = 1 * 1000; // allow events every 1 second

    /**
     * Random per instance. It is sent with every request as session_id and also goes into
     * ad-impression keys, so the same impression JSON gets a different key under a different
     * session.
     */
    private String sessionId;

    /**
     * Starts with the device and install providers; startup may append a session provider and a
     * deeplink provider.
     */
    private final List<ParamProvider> paramProviders;

    /**
     * Builds the default providers from the given context, then keeps the application context,
     * because the static instance lives longer than any single activity or service passed in.
     */
    private GaldeliaClient(Context context, String apiKey, String signatureKey, Integer appSubversion) {
        this(
            createParamProviders(context),
            apiKey, signatureKey,
            appSubversion
        );
        this.appContext = context.getApplicationContext();
    }

    /**
     * Shared setup that takes the providers directly. The deeplink and attribution maps start
     * empty, so callbacks get empty maps until a response with content arrives. SdkUtils.startTime
     * is stamped with the current epoch milliseconds.
     */
    private GaldeliaClient(
        List<ParamProvider> paramProviders,
        String apiKey,
        String signatureKey,
        Integer appSubversion) {
        this.apiKey = apiKey;
        this.signatureKey = signatureKey;
        this.appSubversion = appSubversion;

        this.deeplinkData = new HashMap<>();
        this.adInfo = new HashMap<>();

        lastSentTimes = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
        pendingEvents = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

        startupLock = new Object();
        sessionId = UUID.randomUUID().toString();
        featureFlags = new FeatureFlags();
        this.paramProviders = paramProviders;

        SdkUtils.startTime = new Date().getTime();
    }

    /**
     * A fresh map for each request; fillParams decides what goes into it.
     */
    private Map<String, String> newParams() {
        return fillParams(new HashMap<String, String>());
    }

    /**
     * Fills params in a fixed order: provider params, session_id and sent_at, app_subversion,
     * deeplink_url, then the consent pass, then the signature, computed from the map as it stands
     * at that point. Keys a caller adds afterwards, such as api_key or event, are not in the map
     * passed to SdkUtils.sign. An exception at any step is printed, and the map is returned as far
     * as it got, possibly without a signature.
     */
    private Map<String, String> fillParams(Map<String, String> params) {
        try {
            applyParamProviders(params);
            addSessionParams(params);
            addAppSubversion(params);
            addDeeplinkUrl(params);
            // Reassigned because applyConsent returns the map to use from here on, and the
            // signature is added to that returned map.
            params = consentManager.applyConsent(params);
            addSignature(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    private static List<ParamProvider> createParamProviders(Context context) {
        // Startup appends to this list from a background thread while requests read it.
        List<ParamProvider> providers = new CopyOnWriteArrayList<ParamProvider>();

        providers.add(new DeviceInfoProvider(context));
        providers.add(new InstallInfoProvider(new AndroidEnvironment(context)));

        return providers;
    }

    /**
     * True only for a string that parses as a JSON object with at least one key. Null, "", "{}",
     * invalid JSON and a top-level array all give false; parse errors are printed, not thrown.
     */
    private boolean hasJsonContent(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return false;

        boolean hasContent = false;

        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.length() > 0) {
                hasContent = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasContent;
    }

    /**
     * Adds an event to the send queue
     * @param callback An optional callback (null if none)
     * @return True if the event was added
     */
    private boolean queueWithCallback(String eventKey, ResultCallback callback) {
        boolean added;
        // The check and the put run under the map's lock, so two threads queueing the same key add
        // it once. A duplicate keeps the first entry and its callback, and the method returns
        // false.
        synchronized (pendingEvents) {
            if (isQueued(eventKey))
                added = false;
            else {
                PendingEvent newEvent = new PendingEvent(eventKey, callback);
                pendingEvents.put(eventKey, newEvent);
                added = true;
            }
        }

        return added;
    }

    /**
     * Returns true if the requested event is already queued
     */
    private boolean isQueued(String eventKey) {
        return pendingEvents.containsKey(eventKey);
    }

    /**
     * Logs and returns false while the ILRD feature flag is off. The five named impression helpers
     * check this; trackAdImpression does not.
     */
    private boolean isIlrdEnabled() {
        if (!featureFlags.isEnabled(Feature.ILRD)) {
            Log.d("GaldeliaSDK", "Received ILRD data, but ILRD feature is not enabled");
            return false;
        }

        return true;
    }

    /**
     * False until a StartupManager exists and its startupFlag is set, so before getInstance has
     * run startStartupManager this is always false.
     */
    private boolean isStartupComplete() {
        if (startupManager == null)
            return false;

        return startupManager.startupFlag().get();
    }

    /**
     * Reads the response from a request; if that response is not empty, remove the
     * queued event with the given key; otherwise, set that event back into the pending
     * events map and set it to be sent again in the future
     */
    private void handleResponse(String response, String eventKey, ResultCallback callback) {
        // A request queued again here is not sent now. It waits for the next flush, and only a
        // successful connect triggers a flush.
        if (hasJsonContent(response))
            removeQueued(eventKey);
        else
            queueWithCallback(eventKey, callback);
    }

    /**
     * Send all pending events and clear the queue
     */
    private void flushPendingEvents() {
        // Called on the main thread from ConnectTask.onPostExecute after connected has been set,
        // so each replayed public call sends at once instead of queueing again. Before each
        // replay, the key's throttle timestamp is cleared: the original call already marked it,
        // and a replay within the timeout could otherwise be dropped as a repeat. Types that match
        // no branch below are discarded by the clear at the end.
        synchronized (pendingEvents) {
            for (Object event : pendingEvents.values()) {
                PendingEvent pending = (PendingEvent)event;
                String type = pending.getType();

                if (type.equals("eventName")) {
                    clearLastSent(EventKeys.eventKey(pending.getName()));
                    trackEvent(pending.getName());

                } else if (type.equals("eventNameValue")) {
                    clearLastSent(EventKeys.eventKey(pending.getName(), pending.getValue()));
                    trackStringEvent(pending.getName(), pending.getValue());

                } else if (type.equals("eventNameIntValue")) {
                    clearLastSent(EventKeys.eventKey(pending.getName(), pending.getIntValue()));
                    trackIntEvent(pending.getName(), pending.getIntValue());

                } else if (type.equals("eventNameTransaction")) {
                    clearLastSent(EventKeys.purchaseKey(pending.getProductId(),
                        pending.getCurrency(), pending.getQuantity(),
                        pending.getPrice()));
                    trackPurchase(pending.getProductId(), pending.getCurrency(),
                        pending.getQuantity(), pending.getPrice());
                } else if (type.equals("eventNameTransactionData")) {
                    clearLastSent(EventKeys.purchaseKey(pending.getProductId(),
                        pending.getCurrency(), pending.getQuantity(),
                        pending.getPrice(), pending.getReceipt(), pending.getSignature()));
                    // The queued receipt and signature are already URL-encoded, and
                    // trackPurchaseWithData encodes them again, so they are decoded first.
                    trackPurchaseWithData(pending.getProductId(), pending.getCurrency(),
                        pending.getQuantity(), pending.getPrice(),
                        urlDecode(pending.getReceipt()), urlDecode(pending.getSignature()));
                } else if (type.equals("eventGetDeeplink")) {
                    clearLastSent("eventGetDeeplink");
                    getDeeplink(pending.getDeeplinkCallback());

                } else if (type.equals("eventGetAttributionInfo")) {
                    clearLastSent("eventGetAttributionInfo");
                    getAttributionInfo(pending.getAttributionCallback());

                } else if (type.equals("eventAdImpressionDataAppLovin")) {
                    clearLastSent(EventKeys.adImpressionKey(pending.getMediationNetwork(), pending.getAdImpressionJson(), sessionId));
                    trackAppLovinImpression(pending.getAdImpressionJson());

                } else if (type.equals("eventAdImpressionDataIronSource")) {
                    clearLastSent(EventKeys.adImpressionKey(pending.getMediationNetwork(), pending.getAdImpressionJson(), sessionId));
                    trackIronSourceImpression(pending.getAdImpressionJson());

                } else if (type.equals("eventAdImpressionDataHyperBid")) {
                    clearLastSent(EventKeys.adImpressionKey(pending.getMediationNetwork(), pending.getAdImpressionJson(), sessionId));
                    trackHyperBidImpression(pending.getAdImpressionJson());

                } else if (type.equals("eventAdImpressionDataAdMob")) {
                    clearLastSent(EventKeys.adImpressionKey(pending.getMediationNetwork(), pending.getAdImpressionJson(), sessionId));
                    trackAdMobImpression(pending.getAdImpressionJson());

                } else if (type.equals("eventAdImpressionDataTopOn")) {
                    clearLastSent(EventKeys.adImpressionKey(pending.getMediationNetwork(), pending.getAdImpressionJson(), sessionId));
                    trackTopOnImpression(pending.getAdImpressionJson());

                } else if (type.equals("eventAdImpressionData") && pending.getMediationNetwork() != null) {
                    clearLastSent(EventKeys.adImpressionKey(pending.getMediationNetwork(), pending.getAdImpressionJson(), sessionId));
                    trackAdImpression(pending.getMediationNetwork(), pending.getAdImpressionJson());

                } else if (type.equals("requestConversionUpdate")) {
                    clearLastSent(EventKeys.eventKey(pending.getName()));
                    trackConversionUpdate(pending.getIntValue());
                }
            }

            // Runs while the lock is still held. Tasks started by the replays above requeue only
            // on failure, which happens after this clear, so their entries survive.
            pendingEvents.clear();
        }
    }

    /**
     * Stores the current epoch milliseconds for the key and always returns true.
     */
    private boolean markSent(String key) {
        long now = new Date().getTime();
        lastSentTimes.put(key, now);
        return true;
    }

    /**
     * Removing the timestamp lets the next call with this key pass isThrottled at once.
     */
    private boolean clearLastSent(String key) {
        if (lastSentTimes.containsKey(key)) {
            lastSentTimes.remove(key);
            return true;
        } else
            return false;
    }

    private boolean removeQueued(String key) {
        if (pendingEvents.containsKey(key)) {
            pendingEvents.remove(key);
            return true;
        } else
            return false;
    }

    /**
     * Has a side effect: the first check for a key records the current time and returns false, so
     * checking counts as a send. A later check returns true while less than the timeout has
     * passed. Once the timeout has passed, it removes the timestamp and returns false without
     * recording a new one, and the call after that starts a fresh window. Example for "connect":
     * at t=0s it returns false and marks; at t=10s it returns true (10000 < 30000); at t=40s it
     * returns false and clears; at t=41s it returns false and marks again.
     */
    private boolean isThrottled(String key) {
        if (lastSentTimes.containsKey(key)) {
            // Check the timeout

            long now = new Date().getTime();
            long timeSince = now - lastSentTimes.get(key);
            boolean throttled = (timeSince < ((key.equals("connect") ? connectTimeoutMs : eventTimeoutMs)));

            if (!throttled)
                clearLastSent(key); // not throttled anymore; clear this timestamp

            return throttled;

        } else {
            markSent(key);
            return false;
        }
    }

    /**
     * Copies six fixed fields from a non-empty JSON object into a new map and makes that map the
     * stored adInfo; a missing field is stored as a null value through optString. A null, empty or
     * unparsable response leaves the previous adInfo in place, and the callback still fires with
     * it. The callback is posted to the main looper, so it runs on the UI thread after this method
     * returns.
     */
    private void deliverAdInfo(final AttributionCallback callback, String jsonData) {
        Map<String, String> parsedData = new HashMap<>();

        if (jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.length() > 0) {
                    parsedData.put("ad_network", jsonObject.optString("ad_network", null));
                    parsedData.put("campaign_name", jsonObject.optString("campaign_name", null));
                    parsedData.put("campaign_id", jsonObject.optString("campaign_id", null));
                    parsedData.put("advertising_id", jsonObject.optString("advertising_id", null));
                    parsedData.put("creative_name", jsonObject.optString("creative_name", null));
                    parsedData.put("site_id", jsonObject.optString("site_id", null));

                    this.adInfo = parsedData;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Deliver the response on the main thread
        Handler pingback = new Handler(Looper.getMainLooper());
        pingback.post(new Runnable() {
            @Override
            public void run() {
                callback.onAttributionInfo(adInfo);
            }
        });
    }

    /**
     * The static flag is checked and set before any parsing, so only the first call in the process
     * reaches the callback, even when its response turns out to be empty. On that call, every key
     * of a non-empty object goes into deeplinkData. isNonOrganic defaults to the
     * install-referrer-sent preference, and a non-null ad_network overrides it: "organic" gives
     * false, any other value gives true. With a null response, the callback gets the earlier
     * values.
     */
    private void deliverDeeplink(final DeeplinkCallback callback, String jsonData, final boolean firstLaunch) {
        // If we have already delivered this deeplink, don't do it again
        if (deeplinkRequested.get())
            return;
        else // Record that we've delivered this message
            deeplinkRequested.set(true);

        Map<String, String> parsedData = new HashMap<>();

        if (jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.length() > 0) {
                    JSONArray keys = jsonObject.names();

                    for (int i = 0; i < keys.length(); ++i) {
                        String keyName = keys.getString(i);
                        String keyValue = jsonObject.getString(keys.getString(i));
                        parsedData.put(keyName, keyValue);
                    }

                    // Assigned only after every key has been read, so a failure partway through
                    // leaves the earlier deeplinkData whole.
                    this.deeplinkData = parsedData;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            SharedPreferences prefs = appContext
                    .getSharedPreferences("galdeliaInstallPreferences", Context.MODE_PRIVATE);
            isNonOrganic = prefs
                    .getBoolean("galdeliaInstallReferrerSent", false);

            if (parsedData.get("ad_network") != null) {
                isNonOrganic = !Objects.equals(parsedData.get("ad_network"), "organic");
            }

        }

        // Deliver the response on the main thread
        Handler pingback = new Handler(Looper.getMainLooper());
        pingback.post(new Runnable() {
            @Override
            public void run() {
                callback.onDeeplink(isNonOrganic, firstLaunch, deeplinkData);
            }
        });
    }

    /**
     * Executes an the appropriate callback-bearing event request
     */
    private void executeCallback(String eventName, ResultCallback callback) {
        // Only the two callback-bearing keys are valid. The cast follows the key, so a callback of
        // the other type fails with ClassCastException, and any other key throws
        // IllegalStateException.
        switch(eventName) {
            case "eventGetDeeplink":
                new DeeplinkTask((DeeplinkCallback)callback)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case "eventGetAttributionInfo":
                new AttributionTask((AttributionCallback) callback)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                // Invalid callback attached to an event
                throw new IllegalStateException("Unexpected event name in executing request with callback: " + eventName);
        }
    }

    /**
     * Builds a new StartupManager each time it runs, replacing the field, then schedules
     * releaseLock on a background thread through SdkUtils.runInBackground. Until startup
     * completes, isStartupComplete stays false, and the attribution and deeplink tasks hold off
     * their fetches.
     */
    private void startStartupManager() {
        startupManager = new StartupManager(appContext,
            new AndroidEnvironment(appContext));

        // When startup completes, the session and deeplink providers are appended to
        // paramProviders. Requests built after that point carry their params and requests built
        // before it do not. The list has to be mutable, which createParamProviders provides with
        // a CopyOnWriteArrayList.
        startupManager.listener = new StartupManager.StartupListener() {
            public void onStartupComplete(SessionInfoProvider sessionProvider,
                                          DeeplinkInfoProvider deeplinkProvider) {

                Log.d("GaldeliaStartup", "Startup completed");

                // Either provider may be absent; only non-null providers are added.
                if (sessionProvider != null)
                    paramProviders.add(sessionProvider);

                if (deeplinkProvider != null)
                    paramProviders.add(deeplinkProvider);
            }
        };

        Runnable releaseStartupLock = new Runnable() {
            public void run() {
                synchronized (startupLock) {
                    startupManager.releaseLock();
                    Log.d("GaldeliaSDK", "Releasing startup lock");
                }
            }
        };

        SdkUtils.runInBackground(releaseStartupLock);
    }

    /**
     * sent_at is the client clock in epoch milliseconds at the moment the params are filled.
     */
    private void addSessionParams(Map<String, String> params) {
        params.put("session_id", sessionId );
        params.put("sent_at", String.valueOf(new Date().getTime()));
    }

    /**
     * Skipped when there is no signature key. getInstance rejects a null api key and passes that
     * key here, so through that path a signature is always added.
     */
    private void addSignature(Map<String, String> params) {
        if (signatureKey != null) {
            params.put("signature", SdkUtils.sign(params, signatureKey));
        }
    }

    /**
     * The URL given to connectWithOptions is sent encoded once, whatever encoding it arrived in
     * (see normalizeUrlEncoding).
     */
    private void addDeeplinkUrl(Map<String, String> params) {
        if (deeplinkUrl != null) {
            params.put("deeplink_url", normalizeUrlEncoding(deeplinkUrl));
        }
    }

    /**
     * Null and 0 both mean no subversion and add nothing; getInstance passes null.
     */
    private void addAppSubversion(Map<String, String> params) {
        if (appSubversion != null && appSubversion != 0) {
            params.put("app_subversion", String.valueOf(appSubversion));
        }
    }
    /**
     * Iterating the CopyOnWriteArrayList walks a snapshot, so providers appended by startup during
     * this loop apply only to later requests.
     */
    private void applyParamProviders(Map<String, String> params) {
        for (ParamProvider provider : paramProviders) {
            provider.addParams(params);
        }
    }

    /**
     * Puts a failed EventTask back in the queue according to its type. Impression types match no
     * case and return false, so a failed impression is not queued again. Nothing here starts a
     * connect, so a requeued event waits for the next successful connect. The transaction-data
     * case passes the receipt and signature still URL-encoded, the form the queue stores.
     */
    private boolean retryFailedEvent(EventTask failedEvent) {
        switch (failedEvent.eventType) {
            case "eventName":
                return queueEvent(failedEvent.eventName);
            case "eventNameValue":
                return queueStringEvent(failedEvent.eventName, failedEvent.eventValue);

            case "eventNameIntValue":
                return queueIntEvent(failedEvent.eventName, failedEvent.intValue);

            case "eventNameTransaction":
                return queuePurchase(failedEvent.productId, failedEvent.currency, failedEvent.quantity, failedEvent.price);

            case "eventNameTransactionData":
                return queuePurchaseWithData(
                        failedEvent.productId, failedEvent.currency,
                        failedEvent.quantity, failedEvent.price,
                        failedEvent.receipt, failedEvent.signature);

        }

        return false;
    }

    /**
     * Reverses the URLEncoder step in trackPurchaseWithData, so a replayed receipt and signature
     * are encoded once rather than twice.
     */
    private static String urlDecode(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return encoded;
        }
    }

    /**
     * Decodes up to three times and encodes the first form that stops changing, so input encoded
     * zero, one or two times comes out encoded once. Example: "a%2520b" decodes to "a%20b", then
     * "a b", then "a b"; the third test matches, and "a b" is encoded to "a+b". Plain "a b"
     * matches the first test and also gives "a+b". A form that still changes on the third decode
     * is encoded as given. Characters such as ':' and '/' become %3A and %2F. The Uri.encode
     * fallback writes a space as %20 rather than '+'.
     */
    private String normalizeUrlEncoding(String originalUrl) {

        String url = "";
        try {
            String decodedUrl1 = URLDecoder.decode(originalUrl,"UTF-8");
            String decodedUrl2 = URLDecoder.decode(decodedUrl1,"UTF-8");
            String decodedUrl3 = URLDecoder.decode(decodedUrl2,"UTF-8");

            if (originalUrl.equals(decodedUrl1)) {
                url = URLEncoder.encode(decodedUrl1, "UTF-8");
            } else if (decodedUrl1.equals(decodedUrl2)) {
                url = URLEncoder.encode(decodedUrl2, "UTF-8");
            } else if ((decodedUrl2.equals(decodedUrl3))) {
                url = URLEncoder.encode(decodedUrl3, "UTF-8");
            } else {
                url = URLEncoder.encode(originalUrl, "UTF-8");
            }

        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            // A '%' that starts no escape does not decode: the URL is encoded as given.
            url = Uri.encode(originalUrl);
        }

        return url;

    }
    /**
     * Polls for attribution up to five times, five seconds apart, fetching only once startup is
     * complete. A response counts as found when it is non-null and is not "{}" after whitespace is
     * removed. Each unsuccessful attempt sleeps, so the worst case is five sleeps, about 25
     * seconds, and the last fetched response is returned.
     */
    private class AttributionTask extends AsyncTask<DeeplinkCallback, Void, String> {
        private final AttributionCallback callback;

        public AttributionTask(AttributionCallback callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(DeeplinkCallback... p) {
            int attempts = 5;
            String response = null;

            for (int i = 0; i < attempts; i++) {
                try {
                    Log.d("GaldeliaSDK", "Attempting to retrieve getAttributionInfo, attempt " + (i + 1) + " of " + attempts);

                    if (isStartupComplete())
                        response = fetchAttribution();

                    if (response != null && !response.replaceAll("[\\s]+", "").equals("{}"))
                        break; // We got a response; exit the loop.

                    // If we can't get attribution results immediately, wait and try again later.
                    Thread.sleep(5000); // Wait 5000 milliseconds
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null; // Don't call the endpoint
                }
            } // for

            return response;
        }

        /**
         * Null, "{}" and other responses without content put the request back in the queue for the
         * next connect.
         */
        @Override
        protected void onPostExecute(String response) {
            handleResponse(response, "eventGetAttributionInfo", callback);
        }

        /**
         * api_key is put in after fillParams has signed the map, so it is sent but is not part of
         * the signed params.
         */
        private String fetchAttribution() {
            Map<String, String> params = newParams();
            params.put("api_key", apiKey);
            HttpClient client = new HttpClient();
            String response = client.get(userInfoEndPoint, params);
            if (hasJsonContent(response)) {
                // Only an answer with content reaches the callback; an empty one is tried again.
                deliverAdInfo(callback, response);
            }

            return response;
        }
    }

    // Asynchronous task to get associated deeplink data
    private class DeeplinkTask extends AsyncTask<DeeplinkCallback, Void, String> {
        private final DeeplinkCallback callback;

        public DeeplinkTask(DeeplinkCallback callback) {
            this.callback = callback;
        }

        /**
         * firstLaunch defaults to true when the preference has never been written. The waiting
         * branch stores the callback in pendingDeeplinkCallback and does not check startup again
         * after its sleep.
         */
        @Override
        protected String doInBackground(DeeplinkCallback... p) {
            SharedPreferences installSettings = appContext.getSharedPreferences("galdeliaInstallPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = installSettings.edit();

            final boolean firstLaunch = installSettings.getBoolean("galdeliaFirstLaunchKey", true);

            // The first-launch flag is cleared only once a response has been delivered, so a
            // request that fails and is retried still reports the first launch. If startup has
            // not completed, the request waits 5 seconds once and then sends anyway.
            if (isStartupComplete()) {
                Map<String, String> params = newParams();
                params.put("api_key", apiKey);
                HttpClient client = new HttpClient();
                String response = client.get(GaldeliaClient.userInfoEndPoint, params);
                if (response != null) {
                    // A non-null response is handed over even when it has no keys. deliverDeeplink
                    // then sets its once-only flag, so if handleResponse queues the request again,
                    // the replay cannot reach the callback.
                    deliverDeeplink(callback, response, firstLaunch);
                    // mark that app has been launched at least once so this is different for the next launch
                    if (firstLaunch) {
                        // commit writes before it returns. This code runs on a pool thread, not
                        // the main thread.
                        editor.putBoolean("galdeliaFirstLaunchKey", false).commit();
                    }
                }

                return response;

            } else { // Set the pending callback for later
                pendingDeeplinkCallback = callback;
                try {
                    Thread.sleep(5000); // Wait 5000 milliseconds

                    Map<String, String> params = newParams();
                    params.put("api_key", apiKey);
                    HttpClient client = new HttpClient();
                    String response = client.get(GaldeliaClient.userInfoEndPoint, params);
                    if (response != null) {
                        deliverDeeplink(callback, response, firstLaunch);
                        // mark that app has been launched at least once so this is different for the next launch
                        if (firstLaunch) {
                            editor.putBoolean("galdeliaFirstLaunchKey", false).commit();
                        }
                    }

                    return response;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted wait returns null, which onPostExecute treats as no content
                    // and queues again.
                    return null;
                }
            }

        }

        @Override
        protected void onPostExecute(String response) {
            handleResponse(response, "eventGetDeeplink", callback);
        }
    }

    /**
     * Sends the connect request with a Basic Authorization header built from the api key in
     * URL-safe Base64 without line breaks. It keeps the params it sent so onPostExecute can tell
     * whether a referrer went out with them.
     */
    private class ConnectTask extends AsyncTask<Void, Void, Boolean> {
        private Map<String, String> sentParams;

        @Override
        protected Boolean doInBackground(Void... p) {
            Log.d("GaldeliaSDK", "Starting connect task");

            boolean success = false;

            try {
                String auth = Base64.encodeToString(
                    apiKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                String authHeader = "Basic " + auth;

                Map<String, String> headers = new HashMap();
                headers.put("Authorization", authHeader);

                Log.d("GaldeliaSDK", "Ready to connect - lock available? " + isStartupComplete());

                synchronized (startupLock) {
                    Log.d("GaldeliaSDK", "Acquired startup lock, sending connect.");

                    Map<String, String> params = newParams();
                    this.sentParams = params;

                    HttpClient client = new HttpClient();
                    success = client.send(connectEndPoint, params, headers);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The referrer flag is written only after a successful connect whose params included a
            // referrer, and only once. deliverDeeplink reads it as the default for isNonOrganic.
            if (success && this.sentParams != null && this.sentParams.containsKey("referrer")) {

                // if a referral was a part of the params,
                // we know it was sent in the connect request
                SharedPreferences appPrefs = appContext
                        .getSharedPreferences("galdeliaInstallPreferences", Context.MODE_PRIVATE);

                if (!appPrefs.getBoolean("galdeliaInstallReferrerSent", false)) {
                    Log.d("GaldeliaSDK", "Confirmed referral sent");
                    appPrefs.edit().putBoolean("galdeliaInstallReferrerSent", true).apply();
                }
            }

            // Set to the result, so a failed connect leaves connected false and the queue kept for
            // a later attempt. Clearing connectTask afterwards lets the next track call start a
            // new connect.
            synchronized (connected) {
                connected.set(success);
            }

            connectTask = null;

            // Flushing runs last, after connected is true, so the replayed calls send directly
            // instead of queueing again.
            if (success)
                flushPendingEvents();
        }
    }

    /**
     * One task per send, carrying the fields of whichever constructor made it. eventType is the
     * same string PendingEvent uses, so retryFailedEvent can queue the task back. eventKey is the
     * queue and throttle key removed on success. endPoint starts as the event address, and the
     * purchase and impression constructors switch it.
     */
    private class EventTask extends AsyncTask<Void, Void, Boolean> {
        private String endPoint = eventEndPoint;
        private String eventType;
        private String eventKey;

        private String eventName;
        private String eventValue;
        /**
         * 0 also means no value: doInBackground sends value only when this is non-zero and there
         * is no string value.
         */
        private int intValue = 0;

        private String productId;
        private String currency;
        private int quantity;
        private double price;

        private String mediationNetwork;

        private JSONObject adImpressionJson;

        private String receipt;
        private String signature;

        private EventTask(String eventName) {
            this.eventType = "eventName";
            eventKey = EventKeys.eventKey(eventName);
            this.eventName = eventName;
        }

        private EventTask(String eventName, int value) {
            this.eventType = "eventNameIntValue";
            eventKey = EventKeys.eventKey(eventName, value);
            this.eventName = eventName;
            this.intValue = value;
        }

        private EventTask(String eventName, String value) {
            this.eventType = "eventNameValue";
            eventKey = EventKeys.eventKey(eventName, value);
            this.eventName = eventName;
            this.eventValue = value;
        }

        private EventTask(String productId, String currency, int quantity,
                          double price) {
            this.eventType = "eventNameTransaction";
            eventKey = EventKeys.purchaseKey(productId, currency, quantity, price);
            endPoint = purchaseEndPoint;
            this.productId = productId;
            this.currency = currency;
            this.quantity = quantity;
            this.price = price;
        }

        private EventTask(String productId, String currency, int quantity,
                          double price, String receipt, String signature) {
            this.eventType = "eventNameTransactionData";
            eventKey = EventKeys.purchaseKey(productId, currency, quantity,
                    price, receipt, signature);
            endPoint = purchaseEndPoint;
            this.productId = productId;
            this.currency = currency;
            this.quantity = quantity;
            this.price = price;
            this.receipt = receipt;
            this.signature = signature;
        }

        /**
         * Picks the type and endpoint for the five named networks; any other name uses the generic
         * impression endpoint. The name must not be null, since switching on a null string throws
         * NullPointerException.
         */
        private EventTask(String mediationNetwork, JSONObject jsonObject) {
            switch(mediationNetwork) {
                case "applovin":
                    this.eventType = "eventAdImpressionDataAppLovin";
                    this.endPoint = maxImpressionEndPoint;
                    break;
                case "ironsource":
                    this.eventType = "eventAdImpressionDataIronSource";
                    this.endPoint = ironSourceImpressionEndPoint;
                    break;
                case "hyperbid":
                    this.eventType = "eventAdImpressionDataHyperBid";
                    this.endPoint = hyperBidImpressionEndPoint;
                    break;
                case "admob":
                    this.eventType = "eventAdImpressionDataAdMob";
                    this.endPoint = admobImpressionEndPoint;
                    break;
                case "topon":
                    this.eventType = "eventAdImpressionDataTopOn";
                    this.endPoint = toponImpressionEndPoint;
                    break;
                default:
                    this.eventType = "eventAdImpressionData";
                    this.endPoint = adImpressionEndPoint;
            }
            this.mediationNetwork = mediationNetwork;
            // The key includes the session id
            eventKey = EventKeys.adImpressionKey(mediationNetwork, jsonObject, sessionId);
            this.adImpressionJson = jsonObject;
        }

        /**
         * Every request carries event, including impressions and purchases, where it is an empty
         * string because eventName is null for them. Any exception while building or sending,
         * including from the JSON reads, makes the method return false, and onPostExecute turns
         * that into a retry for the types that can be retried.
         */
        @Override
        protected Boolean doInBackground(Void... p) {
            try {
                String event = this.eventName;
                if (event == null) {
                    event = "";
                }

                Map<String, String> params = newParams();
                params.put("event", event);

                // A string value takes precedence over an int value. An int of 0 is not sent, so
                // trackIntEvent(name, 0) sends no value param.
                if (eventValue == null && intValue != 0) {
                    params.put("value", Integer.toString(intValue));
                }

                if (eventValue != null) {
                    params.put("value", eventValue);
                }

                // Purchase fields are added only for the purchase endpoint. The receipt and
                // signature arrive already URL-encoded from trackPurchaseWithData, and the
                // signature is sent as purchase_signature, a separate key from the request's own
                // signature.
                if (endPoint.equals(purchaseEndPoint)) {
                    params.put("currency", this.currency);
                    params.put("product_id", productId);
                    params.put("quantity", String.valueOf(this.quantity));
                    params.put("price", String.valueOf(this.price));

                    if (this.signature != null) {
                        params.put("purchase_signature", this.signature);
                    }

                    if (this.receipt != null) {
                        params.put("receipt", this.receipt);
                    }
                }

                // Impression data is flattened into prefix[key] params. The prefix is the network
                // name, except that "applovin" uses "max". The revenue field is value_micros for
                // "admob", revenue for "ironsource" and "applovin", and publisher_revenue for
                // everything else, including unknown networks.
                if (!TextUtils.isEmpty(mediationNetwork) && adImpressionJson != null) {
                    String publisherRevKey = "publisher_revenue";
                    String jsonKeyPrefix = mediationNetwork;

                    switch (mediationNetwork) {
                        case "admob":
                            jsonKeyPrefix = "admob";
                            publisherRevKey = "value_micros";
                            break;
                        case "hyperbid":
                            jsonKeyPrefix = "hyperbid";
                            publisherRevKey = "publisher_revenue";
                            break;
                        case "ironsource":
                            jsonKeyPrefix = "ironsource";
                            publisherRevKey = "revenue";
                            break;
                        case "applovin":
                            jsonKeyPrefix = "max";
                            publisherRevKey = "revenue";
                            break;
                        case "topon":
                            jsonKeyPrefix = "topon";
                            publisherRevKey = "publisher_revenue";
                            break;
                    }

                    params.put("ad_revenue_mediation", mediationNetwork);

                    Double publisherRevenueMicro = null;

                    // Both revenue forms are sent when the read succeeds. "admob" reports micros,
                    // and the decimal is micros / 1,000,000; every other network reports a
                    // decimal, and micros is decimal * 1,000,000. Example: an "admob" value_micros
                    // of 2500000 gives admob[publisher_revenue_decimal] "2.5" and
                    // admob[publisher_revenue_micro] "2500000". A missing or non-numeric revenue
                    // field is printed and skipped without stopping the request.
                    try {
                        DecimalFormat df;
                        if ("admob".equals(mediationNetwork)) {
                            // micros에서 읽음 -> decimal로 변환
                            publisherRevenueMicro = adImpressionJson.getDouble(publisherRevKey);
                            Double publisherRevenueDecimal = publisherRevenueMicro / 1_000_000;

                            // Locale.ENGLISH fixes '.' as the decimal point on any device locale.
                            // The pattern has no grouping separator and many optional fraction
                            // digits, so large values are not grouped and fractions keep their
                            // digits.
                            df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                            df.applyPattern("################################################.###########################################");

                            String decStr = df.format(publisherRevenueDecimal);
                            if (decStr != null) {
                                params.put(jsonKeyPrefix + "[publisher_revenue_decimal]", decStr);
                            }

                            String microStr = df.format(publisherRevenueMicro);
                            if (microStr != null) {
                                params.put(jsonKeyPrefix + "[publisher_revenue_micro]", microStr);
                            }

                        } else {
                            // 다른 mediation: decimal에서 읽고, micro로 변환해서 2개 값 모두 넣기
                            Double publisherRevenueDecimal = adImpressionJson.getDouble(publisherRevKey);
                            publisherRevenueMicro = publisherRevenueDecimal * 1_000_000;

                            df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                            df.applyPattern("################################################.###########################################");

                            String decStr = df.format(publisherRevenueDecimal);
                            if (decStr != null) {
                                params.put(jsonKeyPrefix + "[publisher_revenue_decimal]", decStr);
                            }

                            String microStr = df.format(publisherRevenueMicro);
                            if (microStr != null) {
                                params.put(jsonKeyPrefix + "[publisher_revenue_micro]", microStr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 모든 JSON 필드를 jsonKeyPrefix[key] 형태로 넣기
                    Iterator<String> iter = adImpressionJson.keys();
                    // Every JSON field is then copied as a string under prefix[key]. Because this
                    // runs after the revenue params are added, a field whose name matches a
                    // revenue param's key replaces that value.
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = adImpressionJson.getString(key);
                        String formattedKey = jsonKeyPrefix + "[" + key + "]";
                        params.put(formattedKey, value);
                    }
                }

                // The same Basic header as ConnectTask, built from the api key.
                String auth = Base64.encodeToString(apiKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                String authHeader = "Basic " + auth;
                Map<String, String> headers = new HashMap();
                headers.put("Authorization", authHeader);

                HttpClient client = new HttpClient();
                return client.send(endPoint, params, headers);

            } catch (Exception e) { }

            return false;
        }

        /**
         * Success clears both the queue entry and the throttle timestamp, so the same event can be
         * sent again at once. Failure hands the task to retryFailedEvent.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                removeQueued(eventKey);
                clearLastSent(eventKey);
            } else {
                retryFailedEvent(this);
            }
        }
    }

    /**
     * Sends a conversion value through fillParams. Unlike event params, conversion_value is
     * therefore in the map passed to the signer. Its eventKey uses the same format
     * trackConversionUpdate and queueConversionUpdate throttle and queue on.
     */
    private class ConversionTask extends AsyncTask<Void, Void, Boolean> {
        private String eventKey;
        private Integer conversionValue;
        private Map<String, String> responseParams;

        private ConversionTask(Integer conversionValue) {
            this.conversionValue = conversionValue;
            eventKey = EventKeys.eventKey("requestConversionUpdate", conversionValue);
        }

        @Override
        protected Boolean doInBackground(Void... p) {
            Log.d("GaldeliaSDK", "Starting conversion task");

            boolean success = false;

            try {
                String auth = Base64.encodeToString(
                        apiKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                String authHeader = "Basic " + auth;

                Map<String, String> headers = new HashMap();
                headers.put("Authorization", authHeader);

                Map<String, String> adParams = new HashMap();
                // Only trackConversionUpdate creates this task, and it passes an int, so
                // conversionValue is never null here.
                adParams.put("conversion_value", conversionValue.toString());
                adParams = fillParams(adParams);

                this.responseParams = adParams;

                HttpClient client = new HttpClient();
                success = client.send(conversionUpdateEndPoint, adParams, headers);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Success removes only the queue entry. The throttle timestamp stays until a later
            // check finds it expired or a flush clears it.
            if (success) {
                removeQueued(eventKey);
            } else {
                // Queued as a conversion update, so a flush resends it through
                // trackConversionUpdate.
                queueConversionUpdate(conversionValue);
            }
        }
    }

    public static StoreType getStore() {
        return store;
    }

    public static GaldeliaClient getInstance(Context context, String apiKey) {
        if (context == null || apiKey == null)
            return null;

        // Only the first context and apiKey are used. Later calls with different values return the
        // existing instance unchanged. The api key also signs the requests.
        if (instance == null) {
            instance = new GaldeliaClient(context, apiKey, apiKey, null);
        }

        // Runs on every call, not only the first, so each call builds and starts a new
        // StartupManager and replaces the previous one.
        instance.startStartupManager();

        return instance;
    }

    public void connect() {
        connectWithOptions(null, null);
    }

    /**
     * Consent and the deeplink URL are applied before the duplicate check, so they take effect
     * even when this connect is dropped. Consent matches "optin" or "optout" in any letter case;
     * any other string changes nothing. A null deeplink URL keeps the one stored earlier.
     */
    public void connectWithOptions(String deeplinkUrl, String consentOption) {
        Log.d("GaldeliaSDK", "Connecting...");

        if (consentOption != null) {
            if (consentOption.toLowerCase(Locale.ROOT).equals("optin")) {
                optIn();
            } else if (consentOption.toLowerCase(Locale.ROOT).equals("optout")) {
                optOut();
            }
        }

        if (deeplinkUrl != null) {
            this.deeplinkUrl = deeplinkUrl;
        }

        // isThrottled runs first and records the time for a fresh key, so even a call dropped
        // because a task is running starts the 30-second window. A second connect within 30
        // seconds of the first is dropped even if the first has already finished or failed.
        if (isThrottled("connect") || connectTask != null) {
            Log.d("GaldeliaSDK", "Dropping duplicate connect call");
            return;
        }

        // The stored task tells callers a connect is in flight until onPostExecute clears it.
        connectTask = new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void trackAppLovinImpression(JSONObject impressionData) {
        if (!this.isIlrdEnabled()) {
            return;
        }
        
        this.trackAdImpression("applovin", impressionData);
    }

    public void trackAdMobImpression(JSONObject impressionData) {
        if (!this.isIlrdEnabled()) {
            return;
        }
        
        this.trackAdImpression("admob", impressionData);
    }

    public void trackIronSourceImpression(JSONObject impressionData) {
        if (!this.isIlrdEnabled()) {
            return;
        }
        
        this.trackAdImpression("ironsource", impressionData);
    }
    
    public void trackHyperBidImpression(JSONObject impressionData) {
        if (!this.isIlrdEnabled()) {
            return;
        }
        
        this.trackAdImpression("hyperbid", impressionData);
    }

    public void trackTopOnImpression(JSONObject impressionData) {
        if (!this.isIlrdEnabled()) {
            return;
        }
        
        this.trackAdImpression("topon", impressionData);
    }

    /**
     * Unlike the other track methods, this neither throttles, queues nor waits for a connect, and
     * it skips the ILRD check the named helpers make.
     */
    public void trackAdImpression(String mediationNetwork, JSONObject impressionData) {
        new EventTask(mediationNetwork, impressionData)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A repeat of the same key within a second is dropped unless that key is still queued. A
     * queued repeat falls through, and while disconnected queueEvent ignores it as a duplicate.
     * While disconnected, the event is queued and a connect is started only if none is running;
     * the queue is sent once that connect succeeds.
     */
    public void trackEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.d("GaldeliaSDK",
                    "Galdelia WARNING: Your event was not sent because the eventName was not valid.");
            return;
        }

        String eventKey = EventKeys.eventKey(eventName);

        if (isThrottled(eventKey) && !isQueued(eventKey))
            return;

        if (!connected.get()) {
            boolean connecting = (connectTask != null);
            queueEvent(eventName);

            if (!connecting) // Start a connect operation
                connect();

        } else {
            new EventTask(eventName)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Same flow as trackEvent, keyed on name and int value. Only the name is checked, so any int,
     * including 0 and negatives, is accepted.
     */
    public void trackIntEvent(String eventName, int eventValue) {
        if (TextUtils.isEmpty(eventName)) {
            Log.d("GaldeliaSDK",
                    "Galdelia WARNING: Your event was not sent because the eventName or eventValue is not valid.");
            return;
        }

        String eventKey = EventKeys.eventKey(eventName, eventValue);

        if (isThrottled(eventKey) && !isQueued(eventKey))
            return;

        if (!connected.get()) {
            boolean connecting = (connectTask != null);
            queueIntEvent(eventName, eventValue);

            if (!connecting) // Start a connect operation
                connect();

        } else {
            new EventTask(eventName, eventValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Same flow as trackEvent, keyed on name and string value; both must be non-empty.
     */
    public void trackStringEvent(String eventName, String eventValue) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventValue)) {
            Log.d("GaldeliaSDK",
                    "Galdelia WARNING: Your event was not sent because the eventName or eventValue was not valid.");
            return;
        }

        String eventKey = EventKeys.eventKey(eventName, eventValue);

        if (isThrottled(eventKey) && !isQueued(eventKey))
            return;

        if (!connected.get()) {
            boolean connecting = (connectTask != null);
            queueStringEvent(eventName, eventValue);

            if (!connecting) // Start a connect operation
                connect();

        } else {
            new EventTask(eventName, eventValue)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    public void getAttributionInfo(AttributionCallback callback) {
        sendOrQueue("eventGetAttributionInfo", callback);
    }

    public void getDeeplink(DeeplinkCallback callback) {
        sendOrQueue("eventGetDeeplink", callback);
    }

    /** Sends the given request if the SDK is initialized and not throttled; otherwise
     * queues the request for future transmission, if not throttled */
    private void sendOrQueue(String eventKey, ResultCallback callback) {
        // Unlike trackEvent, a throttled key returns here even when it is queued, so a second
        // request within a second is dropped along with its callback.
        if (isThrottled(eventKey))
            return;

        if (!connected.get()) {
            boolean connecting = (connectTask != null);
            queueWithCallback(eventKey, callback);

            if (!connecting) // Start a connect operation -- we'll deliver later
                connect();

        } else { // Deliver the response when ready
            // When connected, a task starts at once, and its callback runs from deliverAdInfo or
            // deliverDeeplink on the main thread.
            executeCallback(eventKey, callback);
        }
    }

    public void optIn() {
        consentManager.grantConsent();
    }

    public void optOut() {
        consentManager.revokeConsent();
    }

    /**
     * The currency must be in PurchaseTypes.validTypes and the quantity at least 1; price is not
     * checked. A repeat within a second is dropped even if it is queued, unlike trackEvent.
     */
    public void trackPurchase(String productId, String currency,
        int quantity, double price)
    {
        if (TextUtils.isEmpty(productId)
            || TextUtils.isEmpty(currency)
            || (!PurchaseTypes.validTypes.contains(currency))
            || quantity <= 0) {
            Log.d("GaldeliaSDK",
                    "Galdelia WARNING: Your purchase was not sent because you didn't have valid parameters.");
            return;
        }

        String eventKey = EventKeys.purchaseKey(productId, currency, quantity, price);

        if (isThrottled(eventKey))
            return;

        if (!connected.get()) {
            boolean connecting = (connectTask != null);
            queuePurchase(productId, currency, quantity, price);

            if (!connecting) // Start a connect operation
                connect();

        } else {
            new EventTask(productId, currency, quantity, price)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void trackPurchaseWithData(String productId, String currency,
                                      int quantity, double price,
                                      String receipt, String signature) {

        String encodedReceipt, encodedSignature;

        // Receipt and signature are URL-encoded before they form the key and the params. Without
        // both, the purchase is tracked without them.
        if (receipt == null || signature == null) {
            this.trackPurchase(productId, currency, quantity, price);
            return;
        }
        // Encoding happens before validation, so the throttle and queue keys use the encoded
        // strings. retryFailedEvent and the flush's key use the same encoded form.
        try {
            encodedReceipt = URLEncoder.encode(receipt, "UTF-8");
            encodedSignature = URLEncoder.encode(signature, "UTF-8");

        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();

            // fall back to expected non-receipt/signature purchase track
            this.trackPurchase(productId, currency, quantity, price);
            return;
        }

        // Same checks as trackPurchase. They appear here because a call with both receipt and
        // signature never goes through trackPurchase.
        if (TextUtils.isEmpty(productId)
            || TextUtils.isEmpty(currency)
            || (!PurchaseTypes.validTypes.contains(currency))
            || quantity <= 0  ) {
            Log.d("GaldeliaSDK", "Galdelia WARNING: Your purchase was not sent because you didn't have valid parameters.");
            return;
        }

        String eventKey = EventKeys.purchaseKey(productId, currency, quantity, price,
                encodedReceipt, encodedSignature);

        if (isThrottled(eventKey))
            return;

        if (!connected.get()) {
            boolean connecting = (connectTask != null);
            queuePurchaseWithData(productId, currency, quantity, price, encodedReceipt, encodedSignature);

            if (!connecting) // Start a connect operation
                connect();

        } else {
            new EventTask(
                    productId, currency, quantity, price, encodedReceipt, encodedSignature)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Accepts any int. A repeat within a second is dropped unless it is still queued. When
     * connected, it sends a ConversionTask; otherwise it queues the value and starts a connect if
     * none is running.
     */
    public void trackConversionUpdate(int conversionValue) {
        Log.d("GaldeliaSDK", "update conversion value " + conversionValue);

        String eventKey = EventKeys.eventKey("requestConversionUpdate", conversionValue);

        if (isThrottled(eventKey) && !isQueued(eventKey))
            return;

        if (connected.get()) {
            new ConversionTask(conversionValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            queueConversionUpdate(conversionValue);

            if (connectTask == null) // Start a connect operation
                connect();
        }
    }

    /**
     * Keyed like ConversionTask, so a failed task that queues itself again finds any existing
     * entry and leaves it alone. The PendingEvent carries type "requestConversionUpdate", which
     * flushPendingEvents maps back to trackConversionUpdate.
     */
    private boolean queueConversionUpdate(int conversionValue) {
        boolean added;
        synchronized (pendingEvents) {
            String key = EventKeys.eventKey("requestConversionUpdate", conversionValue);

            if (pendingEvents.containsKey(key))
                added = false;
            else {
                PendingEvent newEvent = new PendingEvent(key, "requestConversionUpdate", conversionValue);

                pendingEvents.put(key, newEvent);
                added = true;
            }
        }

        return added;
    }


    /**
     * The queue methods below share one pattern: build the key and, under the map's lock, add a
     * PendingEvent only when that key is absent, returning whether it was added. A duplicate keeps
     * the earlier entry unchanged.
     */
    private boolean queueEvent(String eventName) {
        synchronized (pendingEvents) {
            String eventKey = EventKeys.eventKey(eventName);

            if (pendingEvents.containsKey(eventKey))
                return false;
            else {
                PendingEvent newEvent = new PendingEvent(eventName);
                pendingEvents.put(eventKey, newEvent);
                return true;
            }
        }
    }

    /**
     * Keyed on name and value, so the same name with different values is queued as separate
     * entries.
     */
    private boolean queueIntEvent(String eventName, int value) {
        synchronized (pendingEvents) {
            String eventKey = EventKeys.eventKey(eventName, value);

            if (pendingEvents.containsKey(eventKey)) {
                return false;
            } else {
                PendingEvent newEvent = new PendingEvent(eventName, value);
                pendingEvents.put(eventKey, newEvent);
                return true;
            }
        }
    }

    private boolean queueStringEvent(String eventName, String eventValue) {
        synchronized (pendingEvents) {
            String eventKey = EventKeys.eventKey(eventName, eventValue);

            if (pendingEvents.containsKey(eventKey)) {
                return false;
            } else {
                PendingEvent newEvent = new PendingEvent(eventName, eventValue);
                pendingEvents.put(eventKey, newEvent);
                return true;
            }
        }
    }

    private boolean queuePurchase(String productId, String currency,
                                  int quantity, double price) {
        synchronized (pendingEvents) {
            String eventKey = EventKeys.purchaseKey(productId, currency, quantity, price);

            if (pendingEvents.containsKey(eventKey)) {
                return false;
            } else {
                PendingEvent newEvent = new PendingEvent(productId, currency, quantity, price);
                pendingEvents.put(eventKey, newEvent);
                return true;
            }
        }
    }

    /**
     * Called with an encoded receipt and signature both from trackPurchaseWithData and from
     * retryFailedEvent, so both paths produce the same key for the same purchase.
     */
    private boolean queuePurchaseWithData(String productId, String currency,
                                          int quantity, double price, String receipt, String signature) {
        synchronized (pendingEvents) {
            String eventKey = EventKeys.purchaseKey(
                    productId, currency, quantity, price, receipt, signature);

            if (pendingEvents.containsKey(eventKey)) {
                return false;
            } else {
                PendingEvent newEvent = new PendingEvent(
                        productId, currency, quantity, price, receipt, signature);
                pendingEvents.put(eventKey, newEvent);
                return true;
            }
        }
    }

}
