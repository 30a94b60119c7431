package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the premium (billing) flag across starts, so screens know it before billing connects.
 * Nothing is encrypted here: the values sit in plain private preferences.
 */
public class EncryptedPrefs {

    private final SharedPreferences prefs;

    public EncryptedPrefs(Context context) {
        prefs = context.getSharedPreferences("billing_prefs", Context.MODE_PRIVATE);
    }

    /** True once a purchase was verified, until billing finds it no longer held. */
    public boolean readBillingFlag() {
        return prefs.getBoolean("billing_flag", false);
    }

    /**
     * Package-private, so only billing code sets the flag.
     */
    void writeBillingFlag(boolean value) {
        // apply writes in the background, but reads straight after it already see the new value.
        prefs.edit().putBoolean("billing_flag", value).apply();
    }
}
