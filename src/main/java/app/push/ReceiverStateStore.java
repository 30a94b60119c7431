/*
 * Each getter and setter pair reads or writes one key in the "receiver_state" preferences. Setters
 * use apply: later reads in the process see the value at once, while the disk write happens in the
 * background.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * BatteryMonitor's state between broadcasts: when each notice was last shown, and whether each
 * battery notice is armed (true until it is shown, re-armed when the level passes 30 %).
 */
public class ReceiverStateStore {
    private final SharedPreferences prefs;

    public ReceiverStateStore(Context context) {
        prefs = context.getSharedPreferences("receiver_state", Context.MODE_PRIVATE);
    }

    public long getChargingTime() {
        // The default 0 means this notice has not been shown yet.
        return prefs.getLong("charging_time", 0L);
    }

    public void setChargingTime(long time) {
        prefs.edit().putLong("charging_time", time).apply();
    }

    public long getUltraTime() {
        return prefs.getLong("ultra_time", 0L);
    }

    public void setUltraTime(long time) {
        prefs.edit().putLong("ultra_time", time).apply();
    }

    public long getExtremeTime() {
        return prefs.getLong("extreme_time", 0L);
    }

    public void setExtremeTime(long time) {
        prefs.edit().putLong("extreme_time", time).apply();
    }

    public boolean isUltraPushArmed() {
        // Defaults to true, so on a fresh install each battery notice can be shown once before it
        // must be re-armed.
        return prefs.getBoolean("ultra_push", true);
    }

    public void setUltraPushArmed(boolean armed) {
        prefs.edit().putBoolean("ultra_push", armed).apply();
    }

    public boolean isExtremePushArmed() {
        return prefs.getBoolean("extreme_push", true);
    }

    public void setExtremePushArmed(boolean armed) {
        prefs.edit().putBoolean("extreme_push", armed).apply();
    }
}
