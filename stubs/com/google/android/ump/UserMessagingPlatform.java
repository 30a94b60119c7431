/*
 * Stand-in for the UMP consent SDK's entry point UserMessagingPlatform: getConsentInformation(ctx)
 * the consent information, loadConsentForm(..) loads the consent form. The consent status is kept
 * in the app's preferences ("ump_stand_in"): unknown until the first update, then required (with a
 * form) until the form is dismissed, then obtained.
 */
package com.google.android.ump;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(prefs(context));
    }

    public static void loadConsentForm(Context activity, OnConsentFormLoadSuccessListener onLoaded,
                                       OnConsentFormLoadFailureListener onFailed) {
        SharedPreferences prefs = prefs(activity);
        later(() -> {
            if (prefs.getInt(ConsentInformation.STATUS, ConsentInformation.ConsentStatus.UNKNOWN) == ConsentInformation.ConsentStatus.UNKNOWN) {
                onFailed.onConsentFormLoadFailure(new FormError(2, "Consent information has not been updated."));
            } else {
                onLoaded.onConsentFormLoadSuccess(new ConsentForm(prefs));
            }
        });
    }

    /** Answers come later on the main thread, as the SDK's do. */
    static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }
}
