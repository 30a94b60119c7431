/*
 * Sets up the process at startup and supplies resources and ad ids to TerraSdk. onCreate installs
 * a global Rx error handler and analytics. In the main process only, it initialises the SDK, wires
 * event listeners, subscribes to newly detected apps to open ShowNewAppActivity, starts the
 * notification guard and chooses the widget style from the paid flag. The static instance and the
 * lazily built JunkScanner and PermissionHelper give the rest of the app shared objects, and an
 * activity-lifecycle callback finishes any open ad screen when MainActivity is destroyed.
 */
package cll.cellcleaner.app.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import cll.cellcleaner.app.activities.ShowNewAppActivity;

import com.google.android.gms.ads.AdActivity;
import com.lanbelix.sdk.api.AppHealthInfo;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;

import app.core.FlagHolder;
import app.core.TerraSdk;

import app.ads.AdConfig;

import app.analytics.AdEventDispatcher;

import analytics.AnalyticsListener;
import analytics.AnalyticsTracker;

import notifications.NotificationResources;

import app.clean.JunkScanner;

import app.cleaner.support.AttributionTracker;
import attribution.DeviceInfo;
import app.cleaner.support.PermissionHelper;

import app.core2.FeatureFlags;

public class App extends Application implements LifecycleObserver, TerraSdk.Providers {
    /**
     * Set in onCreate; null until the Application has been created.
     */
    public static App instance;
    private JunkScanner junkScanner;
    private PermissionHelper permissionHelper;

    private void installRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(e -> handleRxError(e));
    }

    // Passes undeliverable Rx errors to the thread's handler, ignoring interruptions.
    private static void handleRxError(Throwable e) {
        Throwable cause;
        // Example: an UndeliverableException wrapping an InterruptedException is dropped, while
        // one wrapping an IOException is passed on whole, wrapper included, since e rather than
        // cause is forwarded.
        if (e instanceof UndeliverableException) {
            cause = e.getCause();
        } else {
            cause = e;
        }
        if (cause instanceof InterruptedException) {
            return;
        }
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // If the thread has no handler this throws NullPointerException instead of delivering the
        // error.
        Objects.requireNonNull(handler);
        handler.uncaughtException(Thread.currentThread(), e);
    }

    private void openNewAppScreen(AppHealthInfo healthInfo) {
        Intent intent = new Intent(this, ShowNewAppActivity.class);
        // Started from the Application context, the activity needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_health", healthInfo);
        startActivity(intent);
    }

    private static void onNewAppsError(Throwable e) {
    }

    private void registerAdActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The most recently resumed ad screen; it stays referenced after that screen finishes
            // until another one replaces it.
            private AdActivity adActivity;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof AdActivity) {
                    Log.d("TAG", "onActivityResumed: " + activity);
                    this.adActivity = (AdActivity) activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When MainActivity is destroyed, a remembered ad screen that is not already
                // finishing is finished and its task removed.
                if ((activity instanceof MainActivity) && this.adActivity != null && !this.adActivity.isFinishing()) {
                    this.adActivity.finishAndRemoveTask();
                }
            }
        });
    }

    @SuppressLint({"CheckResult"})
    private void subscribeToNewApps() {
        // Each new app emitted by the SDK's health manager opens ShowNewAppActivity with that
        // app's data.
        TerraSdk.getInstance().getHealthManager().newApps.subscribe(healthInfo -> openNewAppScreen(healthInfo), e -> onNewAppsError(e));
    }

    @Override
    public NotificationResources getNotificationResources() {
        // Builds a new object on every call; colors are resolved from this context at call time,
        // each with a separate night variant.
        return new NotificationResources.Builder().setMainActivity(MainActivity.class).setLayoutId(R.layout.notification_bar).setIconId(R.drawable.ic_error_outline_24dp).setNotifyIconId(R.id.notifyIcon).setTitleId(R.id.notificationTitle).setButtonId(R.id.notifyButton).setButtonBackgroundId(R.id.notifyButtonBackground).setButtonBackgroundDrawable(R.drawable.buy_button_bg).setInstallEventsArray(R.array.install_events).setUninstallEventsArray(R.array.uninstall_events_new).setChargingEventsArray(R.array.charging_events).setBatteryTwentyArray(R.array.battery_twenty).setBatteryThirtyArray(R.array.battery_thirty).setImage1Id(R.drawable.notify_image_1).setImage2Id(R.drawable.notify_image_2).setImage3Id(R.drawable.notify_image_3).setCleanStringId(R.string.notify_clean_string).setOptimizeStringId(R.string.optimize).setFixStringId(R.string.fix).setIconColor(androidx.core.content.ContextCompat.getColor(this, R.color.push_icon)).setIconColorNight(androidx.core.content.ContextCompat.getColor(this, R.color.push_icon_night)).setButtonColor(androidx.core.content.ContextCompat.getColor(this, R.color.push_button)).setButtonColorNight(androidx.core.content.ContextCompat.getColor(this, R.color.push_button_night)).setButtonTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.push_button_text)).setButtonTextColorNight(androidx.core.content.ContextCompat.getColor(this, R.color.push_button_text_night)).build();
    }

    @Override
    public AdConfig getAdConfig() {
        // Every id is read from string resources, so ad units change through resources, not code.
        return new AdConfig.Builder().setPublisherId(getString(R.string.admob_pub)).setAppId(getString(R.string.app_id)).setBannerId(getString(R.string.banner_id)).setSplashInterstitialId(getString(R.string.splash_inter_id)).setActionInterstitialId(getString(R.string.action_inter_id)).setNativeId(getString(R.string.native_id)).setRewardedId(getString(R.string.rewarded_id)).setAppOpenId(getString(R.string.app_open_id)).build();
    }

    /**
     * Created on first call and cached; it is given the same PermissionHelper that
     * getPermissionHelper returns.
     */
    public JunkScanner getJunkScanner() {
        if (this.junkScanner == null) {
            this.junkScanner = new JunkScanner(this, getPermissionHelper());
        }
        return this.junkScanner;
    }

    public PermissionHelper getPermissionHelper() {
        if (this.permissionHelper == null) {
            this.permissionHelper = new PermissionHelper();
        }
        return this.permissionHelper;
    }

    /**
     * Called through App_LifecycleAdapter when the whole process goes to the background, since
     * onCreate registers the app with ProcessLifecycleOwner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d("CellCleaner", "App backgrounded");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.d("CellCleaner", "App foregrounded");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run during the rest of onCreate can already reach the instance.
        instance = this;
        // The app always uses the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Installed before any SDK setup so Rx errors raised during initialisation are handled
        // too.
        installRxErrorHandler();
        Log.d("CellCleaner", "App.onCreate()");
        AnalyticsTracker analyticsTracker = new AnalyticsTracker(this, this, "YOUR_API_KEY");
        Log.d("TAG", " 2131886410");
        // The WebView data directory is set before the process check, so it applies in secondary
        // processes as well.
        TerraSdk.setWebViewDataDirectory(this);
        // Secondary processes report an event and stop here; everything below runs only in the
        // main process.
        if (!TerraSdk.isMainProcess(this)) {
            YandexMetrica.reportEvent("starting_from_another_process");
            return;
        }
        // init must precede getInstance, which returns the SDK set up here.
        TerraSdk.init(this);
        TerraSdk sdk = TerraSdk.getInstance();
        FlagHolder.setEnabled(false);
        registerAdActivityCallbacks();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        AdEventDispatcher eventTracker = sdk.getEventTracker();
        eventTracker.addListener(new AnalyticsListener(this));
        eventTracker.addListener(analyticsTracker);
        sdk.setActivityClass(MainActivity.class);
        // The compact widget is the default; it is replaced below once FeatureFlags is initialised
        // and reports a paid user.
        sdk.setWidgetStyle(WidgetConfigs.instance.createCompactWidget(this));
        // Registers this Application as the source for getNotificationResources and getAdConfig
        // before initComponents runs.
        sdk.setProviders(this);
        sdk.initComponents();
        subscribeToNewApps();
        TerraSdk.getInstance().getNotificationGuard().init();
        TerraSdk.getInstance().getNotificationGuard().start();
        // FeatureFlags.init must come before the isPaid check at the end and before
        // SplashScreenActivity reads the flag.
        FeatureFlags.init(this);
        AttributionTracker.init(TerraSdk.getInstance().getInstallReferrerTracker(), DeviceInfo.getInfo(this));
        if (FeatureFlags.getInstance().isPaid()) {
            sdk.setWidgetStyle(WidgetConfigs.instance.createFullWidget(this));
        }
    }
}
