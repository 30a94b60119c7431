package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.Action;
import app.push.TokenStore;

/**
 * The SDK's preference setup, run by TerraSdk.initComponents: stamps the install time (prefs
 * "app_install") on the first start of the app, so that BatteryMonitor's three-hour quiet period
 * counts from the install even before MainActivity has been opened. A stored time is kept.
 * It is also the TokenStore that PushEventHandler keeps the push token's state in.
 */
public class PreferenceStore extends TokenStore implements Action {
    private final SharedPreferences installPrefs;

    public PreferenceStore(Context context) {
        super(context);
        installPrefs = context.getSharedPreferences("app_install", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        // 0 is what a missing key reads as, so only an unset time is written and a stored time is
        // never replaced.
        if (installPrefs.getLong("app_install_time", 0L) == 0L) {
            // apply writes to disk later; the new value is visible to reads at once.
            installPrefs.edit().putLong("app_install_time", System.currentTimeMillis()).apply();
        }
    }
}
