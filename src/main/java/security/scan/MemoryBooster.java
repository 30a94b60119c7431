package security.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.push.AlarmScheduler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.alarms.BoostAlarm;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class MemoryBooster {

    private long usedMemoryCache = 0L;
    private final Context context;
    private boolean boosted = false;
    private final Map<String, BoostListener> listeners = new WeakHashMap<>();


    public MemoryBooster(final Context context) {
        this.context = context;
    }

    private boolean hasKillPermission()
    {
        return this.context.checkCallingOrSelfPermission("android.permission.KILL_BACKGROUND_PROCESSES") == PackageManager.PERMISSION_GRANTED;
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    public long getUsedMemoryMb() {
        if (usedMemoryCache > 0) {
            return usedMemoryCache;
        }

        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        usedMemoryCache = (mi.totalMem - mi.availMem) / 1048576L;
        return usedMemoryCache;
    }

    public long getTotalMemoryMb() {
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem / 1048576L;
    }

    public boolean canBoost() {
        return !boosted;
    }

    public int boost() {
        long memUsedBefore = getUsedMemoryMb();

        final List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final String packageName = context.getApplicationContext().getPackageName();

        if (hasKillPermission()){
            for(ApplicationInfo pkg : packages) {
                if(!((pkg.flags & ApplicationInfo.FLAG_SYSTEM) == 1) && !pkg.packageName.equals(packageName)) {
                    try {
                        am.killBackgroundProcesses(pkg.packageName);
                    } catch (Exception ignore) {
                        // ignored
                    }
                }
            }
        }

        if (!boosted) {
            usedMemoryCache = 0;
            long memUsedAfter = getUsedMemoryMb();
            int memFreed = (int) (memUsedBefore - memUsedAfter);
            if (memFreed <= 0) {
                // No positive difference: report a random amount below a tenth of total memory
                int upperBound = (int) (getTotalMemoryMb() / 10);
                memFreed = new Random().nextInt(upperBound > 0 ? upperBound : 1);
            }

            usedMemoryCache = memUsedBefore - memFreed;

            AlarmScheduler.scheduleAlarm(context, BoostAlarm.class, 14121, TimeUnit.MINUTES.toMillis(20));
            boosted = true;

            for (BoostListener bl : listeners.values()) {
                bl.onBoostChanged(!boosted);
            }

            return memFreed;
        }
        return 0;
    }

    public void reset() {
        boosted = false;
        usedMemoryCache = 0;
        for (BoostListener bl: listeners.values()) {
            bl.onBoostChanged(!boosted);
        }
    }

    public void addListener(String tag, BoostListener listener) {
        if (listeners.get(tag) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Boost listener with this tag has been already set"));
        }
        listeners.put(tag, listener);
        listener.onBoostChanged(!boosted);
    }

    public interface BoostListener {
        void onBoostChanged(boolean canBoost);
    }
}
