/*
 * Stand-in for the UMP ConsentInformation: requestConsentInfoUpdate(..) updates it (always succeeds,
 * later on the main thread), getConsentStatus() the status (ConsentStatus: 0 unknown, 1 not required,
 * 2 required, 3 obtained), isConsentFormAvailable() whether a form is available.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Unlike the SDK, an update ignores activity and parameters, never fails, and turns any status but
 * obtained into required; reset() is missing.
 */
public class ConsentInformation {
    static final String STATUS = "status";

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences prefs;

    ConsentInformation(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onFailed) {
        UserMessagingPlatform.later(() -> {
            if (getConsentStatus() != ConsentStatus.OBTAINED) prefs.edit().putInt(STATUS, ConsentStatus.REQUIRED).apply();
            onUpdated.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return prefs.getInt(STATUS, ConsentStatus.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() != ConsentStatus.UNKNOWN;
    }
}
