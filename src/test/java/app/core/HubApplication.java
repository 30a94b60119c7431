/*
 * A test Application that builds the SDK singletons in a fixed order. It clears earlier instances,
 * stops early outside the main process, and then initialises TerraSdk, its components, the
 * notification guard, FeatureFlags and AttributionTracker. It also acts as TerraSdk.Providers,
 * handing out notification resources built from framework IDs and no ad config.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.util.Collections;

import app.ads.AdConfig;
import app.cleaner.support.AttributionTracker;
import app.core2.FeatureFlags;
import attribution.DeviceInfo;
import notifications.NotificationResources;
import notifications.NotificationStyle;

/**
 * Test Application (App is still on the exclude list): runs TerraSdk's part of App.onCreate in
 * App's order, with the main process branch. Each test gets fresh singletons.
 */
public class HubApplication extends Application implements TerraSdk.Providers {

    @Override
    public void onCreate() {
        super.onCreate();
        // Each listed class must declare a static field named "instance". Setting that field to
        // null makes the getInstance and init calls below build new objects for each test. If a
        // field is missing or cannot be accessed, onCreate fails with IllegalStateException.
        for (Class<?> singleton : new Class<?>[] {TerraSdk.class, FeatureFlags.class, AttributionTracker.class}) {
            try {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // This call comes before the process check, so it runs in every process, including ones
        // that stop at the return below.
        TerraSdk.setWebViewDataDirectory(this);
        if (!TerraSdk.isMainProcess(this)) {
            return;
        }
        // init has to run before getInstance so that the instance exists.
        TerraSdk.init(this);
        TerraSdk sdk = TerraSdk.getInstance();
        FlagHolder.setEnabled(false);
        sdk.setActivityClass(Activity.class);
        // The widget style is minimal: zero container values, four arbitrary colours, no entries
        // and a null last argument.
        sdk.setWidgetStyle(new NotificationStyle(new NotificationStyle.Container(0, 0),
                new NotificationStyle.Colors(1, 2, 3, 4), Collections.emptyList(), null));
        // Providers are registered on the SDK before initComponents runs.
        sdk.setProviders(this);
        sdk.initComponents();
        // The guard is initialised before it is started.
        sdk.getNotificationGuard().init();
        sdk.getNotificationGuard().start();
        FeatureFlags.init(this);
        // The attribution tracker gets the referrer tracker from the fully initialised SDK, which
        // is the same tracker AttributionTrackerTest attaches its callback to.
        AttributionTracker.init(sdk.getInstallReferrerTracker(), DeviceInfo.getInfo(this));
    }

    @Override
    public NotificationResources getNotificationResources() {
        // The framework's resources stand in for App's notification layout, texts and icons.
        return new NotificationResources.Builder().setMainActivity(Activity.class)
                .setLayoutId(android.R.layout.activity_list_item).setNotifyIconId(android.R.id.icon)
                .setTitleId(android.R.id.text1).setButtonId(android.R.id.text1)
                .setIconId(android.R.drawable.sym_def_app_icon).setImage1Id(android.R.drawable.ic_lock_idle_low_battery)
                .setBatteryTwentyArray(android.R.array.phoneTypes).setBatteryThirtyArray(android.R.array.emailAddressTypes)
                .setChargingEventsArray(android.R.array.postalAddressTypes)
                .setCleanStringId(android.R.string.ok).setOptimizeStringId(android.R.string.yes)
                .setFixStringId(android.R.string.no).build();
    }

    /**
     * No ad configuration is supplied to the SDK in tests.
     */
    @Override
    public AdConfig getAdConfig() {
        return null;
    }
}
