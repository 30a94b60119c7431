/*
 * Decides when to offer a rating prompt from a launch count, the days since a stored start time
 * and a shown flag, all kept in the private Rate_prefs file. incrementStartCount and saveStartTime
 * feed shouldShowRate, and markRateShown turns it off for good.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class RateManager {
    private Context context;

    public RateManager(Context context) {
        this.context = context;
    }

    public void saveStartTime(){
        getPrefs().edit().putLong("start_time", System.currentTimeMillis()).apply();
    }

    public SharedPreferences getPrefs(){
        return context.getSharedPreferences("Rate_prefs", Context.MODE_PRIVATE);
    }

    public void incrementStartCount() {
        int start_count = getPrefs().getInt("start_app", 0);
        start_count++;
        getPrefs().edit().putInt("start_app", start_count).apply();
    }

    public void markRateShown() {
        getPrefs().edit().putBoolean("is_rate_show", true).apply();
    }
    public boolean shouldShowRate(){
        int start_count = getPrefs().getInt("start_app", 0);
        Log.d("RATE", "" + start_count);
        boolean is_rate_show = getPrefs().getBoolean("is_rate_show", false);

        //calculate days between first start and now
        long start_time = getPrefs().getLong("start_time", 0);
        long diff = System.currentTimeMillis() - start_time;

        // Whole days come from integer division: 30 hours is 108,000,000 / 86,400,000 = 1 day. If
        // start_time was never saved, the default 0 makes diff the time since the epoch, so the
        // day test passes.
        int days = (int) (diff / TimeConstants.ONE_DAY_MILLIS);

        return start_count >= 2 && days >= 1 && !is_rate_show;
    }

    /**
     * Restarts the start time and launch count but leaves is_rate_show alone, so a prompt already
     * marked shown stays suppressed.
     */
    public void resetCounters(){
        getPrefs().edit().putLong("start_time", System.currentTimeMillis()).apply();
        getPrefs().edit().putInt("start_app", 0).apply();
    }

}
