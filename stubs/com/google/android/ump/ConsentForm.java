/*
 * Stand-in for the UMP ConsentForm: show(activity, listener) "shows" it; the user's answer is taken
 * as given at once, the status becomes obtained and the listener hears a dismissal without error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final SharedPreferences prefs;

    ConsentForm(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.later(() -> {
            // Set at once; UMP waits for the user's choice.
            prefs.edit().putInt(ConsentInformation.STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
            if (listener != null) listener.onConsentFormDismissed(null);
        });
    }
}
