package security.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.BatteryManager;
import android.provider.Settings;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Battery saver. A mode lowers the screen brightness and the screen-off timeout (system settings,
 * so it needs the write-settings permission) and is remembered in prefs "em". The time left is
 * estimated from the battery level: a full battery lasts FULL_BATTERY_MINUTES in ordinary use,
 * and each mode stretches that by its factor.
 */
public class EnergyManager {
    public interface EnergyListener {
        void onEnergyChanged(EnergyEstimate estimate, int minutes);
    }

    /**
     * Minutes the battery would last at its current level in each mode.
     */
    public static class EnergyEstimate {
        private final int normalMinutes;
        private final int ultraMinutes;
        private final int extremeMinutes;

        public EnergyEstimate(int normalMinutes, int ultraMinutes, int extremeMinutes) {
            this.normalMinutes = normalMinutes;
            this.ultraMinutes = ultraMinutes;
            this.extremeMinutes = extremeMinutes;
        }

        public int getNormalMinutes() { return normalMinutes; }
        public int getUltraMinutes() { return ultraMinutes; }
        public int getExtremeMinutes() { return extremeMinutes; }
    }

    /**
     * At 50 % battery, base is 300 min: normal 360, ultra 450, extreme 600.
     */
    private static final int FULL_BATTERY_MINUTES = 600;
    private static final float NORMAL_FACTOR = 1.2f;
    private static final float ULTRA_FACTOR = 1.5f;
    private static final float EXTREME_FACTOR = 2f;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Keyed by tag, so a second listener under the same tag replaces the first. The map holds its
     * keys weakly, so an entry can vanish once nothing else references its tag string.
     */
    private final Map<String, EnergyListener> listeners = new WeakHashMap<>();
    private BroadcastReceiver batteryReceiver;

    public EnergyManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    public boolean hasPermission() {
        // Below API 23 writing system settings needs no runtime grant, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public void requestPermission(Activity activity) {
        // Below API 23 there is no settings page to open, and nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    public void applyNormalMode() {
        // Brightness on the 0–255 scale, timeout in ms: normal is 150 and 60 s, ultra 80 and 30 s,
        // extreme 20 and 15 s.
        applyMode(NORMAL_FACTOR, 150, 60000);
    }

    public void applyUltraMode() {
        applyMode(ULTRA_FACTOR, 80, 30000);
    }

    public void applyExtremeMode() {
        applyMode(EXTREME_FACTOR, 20, 15000);
    }

    /**
     * Without the permission nothing is changed: the system refuses the settings.
     */
    private void applyMode(float factor, int brightness, int screenOffMillis) {
        if (!hasPermission()) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Set to manual first, or adaptive brightness would override the value written next.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, screenOffMillis);
        // Only the factor is remembered; the previous brightness and timeout are not saved.
        prefs.edit().putFloat("factor", factor).apply();
        notifyListeners(readBatteryPercent(null));
    }

    /**
     * The level comes from the battery broadcast (the sticky one when none is given); with no
     * broadcast at all the battery counts as full.
     */
    private float readBatteryPercent(Intent battery) {
        if (battery == null) {
            battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        if (battery == null) {
            return 100f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or a zero or missing scale counts as a full battery.
        if (level < 0 || scale <= 0) {
            return 100f;
        }
        // Level 90 on scale 200 gives 45 %.
        return level * 100f / scale;
    }

    private void notifyListeners(float percent) {
        // Base is rounded before the factors: at 37 % it is 222, and ultra gives 333.
        int base = Math.round(FULL_BATTERY_MINUTES * percent / 100f);
        EnergyEstimate estimate = new EnergyEstimate(Math.round(base * NORMAL_FACTOR),
                Math.round(base * ULTRA_FACTOR), Math.round(base * EXTREME_FACTOR));
        // Until a mode is applied the factor is 1, so minutes equals base.
        int minutes = Math.round(base * prefs.getFloat("factor", 1f));
        for (EnergyListener l : listeners.values()) {
            l.onEnergyChanged(estimate, minutes);
        }
    }

    public void addListener(String tag, EnergyListener listener) {
        listeners.put(tag, listener);
        // One receiver serves every listener.
        if (batteryReceiver == null) {
            // Registering delivers the sticky battery broadcast, and each later level change.
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyListeners(readBatteryPercent(intent));
                }
            };
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        // Gives the new listener an estimate at once; every other listener is notified again too.
        notifyListeners(readBatteryPercent(null));
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
        // The receiver is dropped only with the last listener. Removing an unknown tag while
        // others remain leaves it in place.
        if (listeners.isEmpty() && batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }
}
