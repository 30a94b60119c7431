package security.scan;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.core.Action;
import app.push.AlarmScheduler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.alarms.CoolAlarm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import items.CoolerProcess;
import items.ItemRegistry;

public class TemperatureManager implements Action {
    private final ItemRegistry registry;
    private final Context context;
    private final Map<String, CoolListener> listeners = new WeakHashMap<>();
    private final SharedPreferences prefs;
    private BroadcastReceiver batteryReceiver;
    private float currentTemperature;

    public TemperatureManager(Context context, ItemRegistry registry) {
        this.context = context;
        this.registry = registry;
        this.prefs = context.getSharedPreferences("cm", Context.MODE_PRIVATE);
    }

    private int loadSavedTemperature() {
        return prefs.getInt("gsa", 30);
    }

    private void notifyListeners() {
        for (CoolListener l : listeners.values()) {
            l.onTemperatureChanged(currentTemperature, currentTemperature >= 30);
        }
    }

    @Override
    public void run() {

    }

    public interface CoolListener {
        void onTemperatureChanged(float temperature, boolean hasRisk);
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
        if (listeners.isEmpty() && batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }
    public void cool() {
        final List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final String packageName = context.getApplicationContext().getPackageName();
        for (ApplicationInfo pkg : packages) {
            if (!((pkg.flags & ApplicationInfo.FLAG_SYSTEM) == 1) && !pkg.packageName.equals(packageName)) {
                am.killBackgroundProcesses(pkg.packageName);
            }
        }
        currentTemperature = new Random().nextInt(5) + 24;
        setTemperature((int) currentTemperature);
        notifyListeners();
        AlarmScheduler.scheduleAlarm(context, CoolAlarm.class, 41254, TimeUnit.MINUTES.toMillis(20));
    }

    public List<CoolerProcess> getCleanableItems() {
        Map<String, CoolerProcess> items = registry.getItems();
        List<CoolerProcess> result = new ArrayList<>();
        for (Map.Entry<String, CoolerProcess> e : items.entrySet()) {
            result.add(e.getValue());
        }
        return result;
    }

    public void setTemperature(int temperature) {
        this.currentTemperature = temperature;
        if (currentTemperature <= 0) {
            this.currentTemperature = new Random().nextInt(5) + 30;
        }

        prefs.edit().putInt("gsa", (int) currentTemperature).apply();

        if (!listeners.isEmpty() && batteryReceiver != null) notifyListeners();
    }

    public void addListener(String tag, CoolListener listener) {
        if (listeners.get(tag) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Cool listener with this tag has been already set"));
        }
        listeners.put(tag, listener);
        if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("ALARM", "broadcast null: " + currentTemperature);
                    currentTemperature = loadSavedTemperature();

                    if (intent.getIntExtra("temperature", 0) / 10.0f >= 30) currentTemperature = (intent.getIntExtra("temperature", 0) / 10.0f);

                    notifyListeners();
                }
            };
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            currentTemperature = loadSavedTemperature();
            listener.onTemperatureChanged(currentTemperature, currentTemperature >= 30);
        }
    }
}
