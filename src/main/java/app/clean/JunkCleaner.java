/*
 * Runs a step-by-step clean over four size categories whose byte counts live in SharedPreferences.
 * reload builds a JunkSizes from the stored values, seeding any missing key with a random size,
 * and pushes it to registered SizesListeners. startClean picks a requested category with a
 * positive size, animates it down to zero while reporting progress, and calls itself again until
 * no requested category remains. finishClean then stores zeros, reloads and schedules an alarm.
 * sizes is only set by reload, so addListener or reload must run before startClean.
 */
package app.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.push.AlarmScheduler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.alarms.JunkAlarm;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import model.CleanRequest;

public class JunkCleaner {

    /**
     * Keys are held weakly, so an entry may be dropped once its key string is no longer referenced
     * elsewhere.
     */
    private Map<String, SizesListener> listeners = new WeakHashMap<>();
    private Context context;
    private SharedPreferences prefs;

    private JunkSizes sizes;

    public JunkCleaner(Context context) {
        this.context = context;
        // This one preferences file holds the four cleared sizes, read by loadStored and written
        // by the store methods.
        prefs = context.getSharedPreferences("jm_p", Context.MODE_PRIVATE);
    }

    /**
     * Animates from 0 to the category's current size over 500 ms. Each frame writes the size minus
     * the animated value back into sizes, so the category is 0 on the last frame and
     * pickNextCategory moves past it when onAnimationEnd calls startClean again.
     */
    private void animateClean(CleanRequest request, CleanListener listener, CleanRequest.CleanCategory category) {
        int categorySize = sizeOf(category);
        ValueAnimator animator = ValueAnimator.ofInt(0, categorySize);
        animator.addUpdateListener(animation -> onAnimationUpdate(categorySize, animator, category, listener, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startClean(request, listener);
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * resetCleared persists zeros and reloads, which notifies SizesListeners, before the alarm is
     * set 20 minutes ahead and the clean listener hears onFinished.
     */
    private void finishClean(CleanRequest request, CleanListener listener) {
        resetCleared(request);
        AlarmScheduler.scheduleAlarm(context, JunkAlarm.class, 23151, TimeUnit.MINUTES.toMillis(20));
        listener.onFinished();
    }

    private int loadCacheCleared() {
        // The random default is computed on every call, even when a value is already stored; it is
        // only written the first time.
        return loadStored("key_cache_cleared", randomCacheDefault());
    }

    private int randomCacheDefault() {
        // nextInt(20) gives 0 to 19, so the result is 5 to 24 MiB; for example 7 gives 12 *
        // 1048576 = 12582912 bytes.
        return (5 + new Random().nextInt(20)) * 1024 * 1024;
    }

    /**
     * A category the switch does not list yields 0.
     */
    private int sizeOf(CleanRequest.CleanCategory category) {
        switch (category) {
            case CACHE:
                return sizes.getCacheSize();
            case TEMP:
                return sizes.getTempSize();
            case JUNK:
                return sizes.getJunkSize();
            case SYSTEM:
                return sizes.getSystemSize();
        }
        return 0;
    }

    /**
     * Priority is fixed as cache, junk, temp, system. A requested category already at zero is
     * skipped, and null means the clean is complete.
     */
    private CleanRequest.CleanCategory pickNextCategory(CleanRequest request) {
        if (request.cache && sizes.getCacheSize() > 0) {
            return CleanRequest.CleanCategory.CACHE;
        }
        if (request.junk && sizes.getJunkSize() > 0) {
            return CleanRequest.CleanCategory.JUNK;
        }
        if (request.temp && sizes.getTempSize() > 0) {
            return CleanRequest.CleanCategory.TEMP;
        }
        if (request.system && sizes.getSystemSize() > 0) {
            return CleanRequest.CleanCategory.SYSTEM;
        }
        return null;
    }

    private int loadJunkCleared() {
        return loadStored("key_junk_cleared", randomJunkDefault());
    }

    private int randomJunkDefault() {
        // Ranges from 10 to 24 MiB.
        return (10 + new Random().nextInt(15)) * 1024 * 1024;
    }

    private int loadSystemCleared() {
        return loadStored("key_system_cleared", randomSystemDefault());
    }

    private int randomSystemDefault() {
        // Ranges from 10 to 34 MiB.
        return (10 + new Random().nextInt(25)) * 1024 * 1024;
    }

    private int loadTempCleared() {
        return loadStored("key_temp_cleared", randomTempDefault());
    }

    private int randomTempDefault() {
        // Ranges from 15 to 44 MiB; the largest sum of all four defaults, 126 MiB, stays well
        // inside int range for getTotal.
        return (15 + new Random().nextInt(30)) * 1024 * 1024;
    }

    /**
     * -1 marks an absent key: the first read stores value and returns it, and later reads return
     * the stored number. Once resetCleared stores 0, that 0 comes back from then on, so a cleared
     * category is not reseeded.
     */
    private int loadStored(String key, int value) {
        int stored = prefs.getInt(key, -1);
        if (stored == -1) {
            prefs.edit().putInt(key, value).apply();
        } else {
            value = stored;
        }
        return value;
    }

    private void onAnimationUpdate(int categorySize, ValueAnimator animator, CleanRequest.CleanCategory category, CleanListener listener, ValueAnimator animation) {
        // animator and animation are the same object. For example, a 10485760-byte category with
        // animated value 4194304 leaves 6291456.
        int remaining = categorySize - (int) animator.getAnimatedValue();
        applyCleared(category, remaining);
        // total is summed after the update, so it falls as each category drains.
        listener.onProgress(category, remaining, sizes.getTotal());
    }

    private void storeCacheCleared(int cache) {
        prefs.edit()
                .putInt("key_cache_cleared", cache)
                .apply();
    }

    /**
     * Writes into the same JunkSizes instance that listeners were handed, so they can read the
     * change without a new onSizesChanged call.
     */
    private void applyCleared(CleanRequest.CleanCategory category, int value) {
        switch (category) {
            case CACHE:
                sizes.setCacheSize(value);
                break;
            case TEMP:
                sizes.setTempSize(value);
                break;
            case JUNK:
                sizes.setJunkSize(value);
                break;
            case SYSTEM:
                sizes.setSystemSize(value);
                break;
        }
    }

    private void storeJunkCleared(int junk) {
        prefs.edit()
                .putInt("key_junk_cleared", junk)
                .apply();
    }

    private void storeSystemCleared(int system) {
        prefs.edit()
                .putInt("key_system_cleared", system)
                .apply();
    }

    private void storeTempCleared(int temp) {
        prefs.edit()
                .putInt("key_temp_cleared", temp)
                .apply();
    }

    public void reload() {
        // A new JunkSizes replaces the old one, so instances given to listeners earlier stop being
        // updated by cleaning.
        sizes = new JunkSizes(
                loadCacheCleared(), loadTempCleared(), loadJunkCleared(), loadSystemCleared());
        for (SizesListener listener : listeners.values()) {
            listener.onSizesChanged(sizes);
        }
    }

    /**
     * Re-entered from each animation's end; the chain stops when pickNextCategory returns null.
     */
    public void startClean(CleanRequest request, CleanListener listener) {
        CleanRequest.CleanCategory nextCategory = pickNextCategory(request);
        if (nextCategory != null) {
            listener.onStart(nextCategory);
            animateClean(request, listener, nextCategory);
        } else {
            finishClean(request, listener);
        }
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    /**
     * Only requested categories are zeroed; the others keep their stored values when reload
     * rebuilds sizes.
     */
    public void resetCleared(CleanRequest request) {
        if (request.cache) {
            storeCacheCleared(0);
        }
        if (request.junk) {
            storeJunkCleared(0);
        }
        if (request.temp) {
            storeTempCleared(0);
        }
        if (request.system) {
            storeSystemCleared(0);
        }
        reload();
    }

    public void addListener(String key, SizesListener listener) {
        // A duplicate key is reported to Crashlytics as a non-fatal exception, but the new
        // listener still replaces the old one.
        if (listeners.get(key) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Junk listener with this tag has been already set"));
        }
        listeners.put(key, listener);
        // A new listener gets the current sizes at once; if none exist yet, reload creates them
        // and notifies every listener, this one included.
        if (sizes != null) {
            listener.onSizesChanged(sizes);
        } else {
            reload();
        }
    }

    public interface CleanListener {
        void onFinished();

        void onStart(CleanRequest.CleanCategory nextCategory);

        /**
         * remaining and total are byte counts widened from int.
         */
        void onProgress(CleanRequest.CleanCategory category, long remaining, long total);
    }

    /**
     * Four mutable byte counts, shared by reference between the cleaner and its listeners.
     */
    public static class JunkSizes {

        private int cacheSize;
        private int tempSize;
        private int junkSize;
        private int systemSize;

        public JunkSizes(int cacheSize, int tempSize, int junkSize, int systemSize) {
            this.cacheSize = cacheSize;
            this.tempSize = tempSize;
            this.junkSize = junkSize;
            this.systemSize = systemSize;
        }

        public int getCacheSize() {
            return cacheSize;
        }

        public int getJunkSize() {
            return junkSize;
        }

        public int getSystemSize() {
            return systemSize;
        }

        public int getTempSize() {
            return tempSize;
        }

        public int getTotal() {
            return (cacheSize + tempSize + junkSize + systemSize);
        }

        public void setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
        }

        public void setJunkSize(int junkSize) {
            this.junkSize = junkSize;
        }

        public void setSystemSize(int systemSize) {
            this.systemSize = systemSize;
        }

        public void setTempSize(int tempSize) {
            this.tempSize = tempSize;
        }
    }

    public interface SizesListener {
        void onSizesChanged(JunkSizes sizes);
    }
}
