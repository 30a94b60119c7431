package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

public class FeatureFlags {

    private static FeatureFlags instance;

    private final SharedPreferences prefs;

    private FeatureFlags(Context context) {
        prefs = context.getSharedPreferences("usr_src_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns null until init has run.
     */
    public static FeatureFlags getInstance() {
        return instance;
    }

    /**
     * Only the first call's context is used; later calls do nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new FeatureFlags(context);
        }
    }

    public boolean isPaid() {
        // False when the flag was never written.
        return prefs.getBoolean("usr_paid", false);
    }

    /**
     * True once an attribution result has been stored, paid or not.
     */
    public boolean isAttributionSaved() {
        return prefs.contains("usr_paid");
    }

    public void setPaid(boolean value) {
        prefs.edit()
                .putBoolean("usr_paid", value)
                .apply();
    }
}
