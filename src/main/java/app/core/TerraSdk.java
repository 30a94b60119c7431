/*
 * Process-wide singleton that wires push, analytics, ads, health and foreground-widget components
 * around the application Context. init creates the instance once, then initComponents builds the
 * components in dependency order and requests the Firebase messaging token, which reaches
 * pushManager later. Some getters create their object on first call, while others return null
 * until initComponents or a setter has run. handleIntent turns launch extras into tracking events,
 * a push-click report and a browser launch. The widget methods keep a started flag in widget_prefs
 * and start the foreground service through notificationGuard.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanbelix.sdk.api.BackendClient;
import com.lanbelix.sdk.health.AppHealthManager;
import com.lanbelix.sdk.notifications.ForegroundService;
import com.lanbelix.sdk.push.NotificationGuard;

import com.google.android.gms.tasks.Task;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import app.ads.AdConfig;
import app.analytics.AdEventDispatcher;
import app.analytics.InstallReferrerTracker;
import app.analytics.RemoteConfigManager;
import app.analytics.RetentionTracker;
import app.analytics.SourceStorage;
import app.push.PushEventHandler;
import items.ItemRegistry;
import notifications.NotificationResources;
import notifications.NotificationStyle;
import security.scan.ManagerFactory;
import startup.StartupInitializer;
import storage.PreferenceStore;
import util.ProcessHelper;

public class TerraSdk {
    /**
     * Set once by init and never cleared; it holds the application Context, so no Activity is kept
     * alive by this static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static TerraSdk instance;

    private final Context context;
    private PreferenceStore preferenceStore;
    private SourceStorage pushConfig;
    private PushEventHandler pushManager;
    private Class<? extends Activity> activityClass;
    private NotificationResources notificationResources;
    private NotificationStyle widgetStyle;
    private ManagerFactory managerFactory;
    private AdConfig adConfig;
    private InstallReferrerTracker installReferrerTracker;
    private AdEventDispatcher eventTracker;
    private RemoteConfigManager settings;
    private BackendClient apiClient;
    private RetentionTracker retentionTracker;
    private AppHealthManager healthManager;
    private NotificationGuard notificationGuard;
    private RateManager rateManager;

    private TerraSdk(Context context) {
        this.context = context;
    }

    /**
     * Listener for the token request made in initComponents. A failed task is dropped. On success
     * the token goes to pushManager, which initComponents assigns before it registers this
     * listener.
     */
    private void handleFirebaseToken(Task<String> task) {
        if (task.isSuccessful()) {
            Log.d("TerraSDK", "Firebase token received");
            pushManager.sendTokenIfPending(task.getResult());
        }
    }


    /**
     * Any RuntimeException from starting the service is recorded to Crashlytics instead of
     * propagating to the caller.
     */
    private void startForegroundService() {
        try {
            Intent intent = new Intent(context, ForegroundService.class);
            androidx.core.content.ContextCompat.startForegroundService(context, intent);
        } catch (RuntimeException e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // MD5 hex digest, used for the WebView data directory suffix
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII process names the
            // digest depends on that charset.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            // Each byte is masked to 0..255 before formatting, so a byte of -1 appends ff rather
            // than the sign-extended ffffffff.
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, after the stack trace has been printed.
        return "";
    }

    /**
     * Returns null until init has been called.
     */
    public static TerraSdk getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored, so the first Context wins. The application Context is stored
     * instead of the caller's Context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new TerraSdk(context.getApplicationContext());
        }
    }

    /**
     * Runs each action in list order on the calling thread; an exception from one action stops the
     * rest.
     */
    private void runAll(List<Action> actions) {
        for (Action a : actions) {
            a.run();
        }
    }

    /**
     * On Android P and later, each process gets its own WebView data directory, suffixed with the
     * MD5 of its process name; earlier versions are left unchanged.
     */
    public static void setWebViewDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(md5(ProcessHelper.getProcessName(context)));
        }
    }

    public static boolean isMainProcess(Context context) {
        return ProcessHelper.isMainProcess(context);
    }


    /**
     * Each extra is checked on its own, so one intent can fire several events. Calls go through
     * getInstance, so init must have run, and the uuid branch needs initComponents to have set the
     * API client.
     */
    public void handleIntent(Activity activity, Intent intent) {

        if (intent.hasExtra("fromNotification")) {
            Log.d("TerraSDK", "Opened from notification");
            TerraSdk.getInstance().getEventTracker().onAdEvent("opened_notification");
        }

        if (intent.hasExtra("puba")) {
            Log.d("TerraSDK", "opened puba: ");
            TerraSdk.getInstance().getEventTracker().onAdEvent("puba_unblock_click");
        }

        if (intent.hasExtra("fromWidget")) {
            Log.d("TerraSDK", "Opened from widget");
            TerraSdk.getInstance().getEventTracker().onAdEvent("opened_widget");
        }

        if (intent.hasExtra("uuid")) {
            Log.d("TerraSDK", "onNewIntent1: " + intent.getStringExtra("uuid"));
            TerraSdk.getInstance().getApiClient().sendPushClick(intent.getStringExtra("uuid"));
        }
        // The url extra opens as a browsable VIEW intent from the given activity. If no app
        // handles it, the exception is printed and the method returns normally.
        if (intent.hasExtra("url")) {
            Log.d("TerraSDK", "onNewIntent1: " + intent.getStringExtra("url"));
            TerraSdk.getInstance().getEventTracker().onAdEvent("opened_push_url");
            String url = intent.getStringExtra("url");
            Intent openURL = new Intent(Intent.ACTION_VIEW);
            openURL.addCategory(Intent.CATEGORY_BROWSABLE);
            openURL.setData(Uri.parse(url));
            try {
                activity.startActivity(openURL);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    /**
     * Reads both values from providers once, at this call; later changes to what providers returns
     * are not picked up.
     */
    public void setProviders(Providers providers) {
        notificationResources = providers.getNotificationResources();
        adConfig = providers.getAdConfig();
    }

    public void setWidgetStyle(NotificationStyle style) {
        widgetStyle = style;
    }

    /**
     * Persists the flag with apply, so it is written asynchronously and survives restarts;
     * isWidgetStarted reads the same key.
     */
    public void setWidgetStarted(boolean started) {
        context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("widget_start", started)
                .apply();
    }

    /**
     * Starts the service and logs the event only while the stored flag is false. This method never
     * sets the flag; that is done through setWidgetStarted.
     */
    public void startWidgetIfNeeded() {
        if (!isWidgetStarted()) {
            startForegroundServiceIfNotRunning();
            getEventTracker().onAdEvent("start_widget_from_notification");
        }

    }

    /**
     * Requires initComponents to have set notificationGuard. When the service is not active, the
     * start is handed to runIfWidgetAllowed as a lambda.
     */
    public void startForegroundServiceIfNotRunning() {
        if (com.lanbelix.sdk.notifications.ForegroundService.isActive(context)) {
            Log.d("TerraSDK", "Foreground service has been started already");
        } else {
            notificationGuard.runIfWidgetAllowed(() -> startForegroundService());
        }
    }

    /**
     * Stops the service by component; the stored widget flag is left unchanged.
     */
    public void stopForegroundService() {
        Intent intent = new Intent(context, ForegroundService.class);
        context.stopService(intent);
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Created on first call and shared after that, so components built in initComponents and later
     * callers use one dispatcher.
     */
    public AdEventDispatcher getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new AdEventDispatcher();
        }
        return eventTracker;
    }

    public AppHealthManager getHealthManager() {
        return healthManager;
    }

    /**
     * Created on first call; initComponents goes through here, so the push handler and any earlier
     * caller share one store.
     */
    public PreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(context);
        }
        return preferenceStore;
    }

    public Context getContext() {
        return context;
    }

    public ManagerFactory getManagerFactory() {
        return managerFactory;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public NotificationGuard getNotificationGuard() {
        return notificationGuard;
    }

    public SourceStorage getPushConfig() {
        return pushConfig;
    }

    public PushEventHandler getPushManager() {
        return pushManager;
    }

    /**
     * Created on first call with the application Context, then reused.
     */
    public RateManager getRateManager() {
        if (rateManager == null) {
            rateManager = new RateManager(context);
        }
        return rateManager;
    }

    public InstallReferrerTracker getInstallReferrerTracker() {
        return installReferrerTracker;
    }

    public RemoteConfigManager getSettings() {
        if (settings == null) {
            settings = new RemoteConfigManager();
        }
        return settings;
    }

    /**
     * Built on first call from the API client and pushConfig. These are null unless initComponents
     * ran first, and a tracker created earlier keeps those nulls.
     */
    public RetentionTracker getRetentionTracker() {
        if (retentionTracker == null) {
            retentionTracker = new RetentionTracker(context, getEventTracker(), getApiClient(), pushConfig);
        }
        return retentionTracker;
    }

    public BackendClient getApiClient() {
        return apiClient;
    }

    public NotificationResources getNotificationResources() {
        return notificationResources;
    }

    public NotificationStyle getWidgetStyle() {
        return widgetStyle;
    }

    /**
     * Returns false when the flag was never written.
     */
    public boolean isWidgetStarted() {
        return context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE)
                .getBoolean("widget_start", false);
    }

    /**
     * Order matters: the API client and pushConfig must exist before the install referrer tracker
     * that takes them, and preferenceStore before the push handler. The managers hub
     * (getManagerFactory) hands each manager out, creating it on first use.
     */
    public void initComponents() {
        // Firebase is initialized first because the messaging token request at the end of this
        // method needs the default FirebaseApp.
        FirebaseApp.initializeApp(context);
        notificationGuard = new NotificationGuard(context);
        apiClient = new BackendClient(context, getEventTracker());
        pushConfig = new SourceStorage(context);
        installReferrerTracker = new InstallReferrerTracker(context, getEventTracker(), apiClient, pushConfig);
        // Reuses a store a caller may already have created instead of replacing it.
        preferenceStore = getPreferenceStore();
        pushManager = new PushEventHandler(context, preferenceStore);
        managerFactory = new ManagerFactory(context, new ItemRegistry(context));
        // runAll treats both objects as Action, so each must implement it; run is called on
        // preferenceStore first, then on installReferrerTracker.
        runAll(ListFactory.of(
                preferenceStore,
                installReferrerTracker));
        healthManager = new AppHealthManager(context, apiClient, getEventTracker());
        // The token arrives asynchronously, so this method returns before handleFirebaseToken
        // runs.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::handleFirebaseToken);
        // The new instance is not stored; only its construction happens here.
        new StartupInitializer(context);
    }

    /**
     * Supplies the notification resources and ad config that setProviders copies in.
     */
    public interface Providers {
        NotificationResources getNotificationResources();
        AdConfig getAdConfig();
    }
}
