/*
 * Sets a default flag, configures the minimum fetch interval and starts a fetch-and-activate in
 * the constructor, so each instance triggers its own fetch. isFeatureEnabled reads whatever values
 * are active at the time.
 */
package app.analytics;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.core.FlagHolder;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigManager {

    private final FirebaseRemoteConfig config;
    private final Task<Boolean> fetchTask;

    private static final Map<String, Object> defaults = new HashMap<>();

    static {
        // Until a fetched config is activated, isFeatureEnabled("show_additional_rewarded_ad")
        // returns this false.
        defaults.put("show_additional_rewarded_ad", false);
    }

    public RemoteConfigManager() {
        config = FirebaseRemoteConfig.getInstance();
        // Fetch interval in seconds; zero while the flag is set.
        long cacheInterval = FlagHolder.getEnabled() ? 0 : 60 * 60;
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(cacheInterval)
            .build();
        config.setDefaultsAsync(defaults);
        config.setConfigSettingsAsync(settings);
        fetchTask = config.fetchAndActivate();
        // The listener only logs; the Boolean result, which tells whether new values were
        // activated, is ignored.
        fetchTask.addOnSuccessListener(result -> onConfigFetched(result));
    }

    private static void onConfigFetched(Boolean result) {
        Log.d("TerraSDK", "Remote config was fetched");
    }

    public boolean isFeatureEnabled(String key) {
        // Keys with neither a default nor a fetched value read as false.
        return config.getBoolean(key);
    }
}
