/*
 * Runs the User Messaging Platform consent flow for an activity and keeps its outcome in private
 * shared preferences. requestConsent stores the callback and returns early when a check was
 * already recorded; otherwise it requests a consent info update. The update result either records
 * the outcome at once or loads and shows the consent form, and the form's dismissal records it.
 * The two persisted flags, consent_was_checked and consent_was_given, are read by the static
 * queries, while formShowing and requested expose progress to callers.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.analytics.AdEventDispatcher;
import app.core.TerraSdk;

public class ConsentManager {

    private final Activity activity;
    private final AdEventDispatcher analytics;

    /**
     * True from the moment a loaded form is shown until it is dismissed; also reset when form
     * loading fails.
     */
    private boolean formShowing;
    /**
     * Set by the first requestConsent call and never cleared.
     */
    private boolean requested;
    /**
     * Only one listener is kept; each requestConsent replaces it, and every callback checks it for
     * null, so clearListener mid-flow silences later callbacks without breaking them.
     */
    private ConsentCallback listener;

    public ConsentManager(Activity activity, AdEventDispatcher analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    /**
     * Reads false until markConsentChecked has run at least once in this app's preferences.
     */
    public static boolean isConsentChecked(Context context) {
        return prefs(context).getBoolean("consent_was_checked", false);
    }

    public static boolean isConsentGiven(Context context) {
        return prefs(context).getBoolean("consent_was_given", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE);
    }

    /**
     * When no form is available the user is treated as consenting: both flags are set and true is
     * reported.
     */
    private void onConsentInfoUpdated(ConsentInformation consentInformation) {
        Log.e("Consent", "ConsentStatus = " + consentInformation.getConsentStatus());
        if (consentInformation.isConsentFormAvailable()) {
            Log.e("Consent", "ConsentForm is Available");
            analytics.onAdEvent("consent_form_available");
            // Statuses required and unknown show the form unless settings skip it; otherwise the
            // check is recorded without showing it.
            if (consentInformation.getConsentStatus() == ConsentStatus.REQUIRED || consentInformation.getConsentStatus() == ConsentStatus.UNKNOWN) {
                if (!TerraSdk.getInstance().getSettings().isFeatureEnabled("skip_consent_dialog")) {
                    loadConsentForm();
                    return;
                }
            }


            // The check is recorded for every status that reaches here, so the next requestConsent
            // returns early without contacting the platform.
            markConsentChecked(activity);
            // consent obtained or not required
            boolean isConsentGiven = consentInformation.getConsentStatus() == ConsentStatus.OBTAINED
                    || consentInformation.getConsentStatus() == ConsentStatus.NOT_REQUIRED;
            // Any other status reports onFormShown although no form was shown, and no
            // consent result follows.
            if (isConsentGiven) {
                markConsentGiven(activity);
                if (listener != null)
                    listener.onConsentResult(true);
                return;
            }

            if(listener != null)
                listener.onFormShown();

        } else {
            Log.e("Consent", "ConsentForm is NOT Available");
            markConsentChecked(activity);
            markConsentGiven(activity);
            if (listener != null)
                listener.onConsentResult(true);
        }
    }

    /**
     * A failure records nothing, so a later requestConsent tries the whole update again.
     */
    private void onConsentInfoUpdateFailed(FormError error) {
        Log.d("TerraSDK", "onConsentInfoUpdateFailure: formError = " + error.getMessage());
        if (listener != null)
            listener.onError(new ConsentException(error.getErrorCode(), error.getMessage()));
    }

    private void loadConsentForm() {
        // On success the form is shown at once; on failure the listener gets an error and nothing
        // is recorded.
        UserMessagingPlatform.loadConsentForm(activity, this::onConsentFormLoaded, this::onConsentFormLoadFailed);
    }

    private void onConsentFormLoaded(ConsentForm consentForm) {
        analytics.onAdEvent("consent_form_showing");
        if (listener != null)
            listener.onFormLoaded();
        // Set before show so isFormShowing is already true while the form is on screen.
        formShowing = true;
        consentForm.show(activity, this::onFormDismissed);
    }

    private void onConsentFormLoadFailed(FormError error) {
        Log.e("Consent", "loadConsentForm.onError: formError = " + error.getMessage());
        formShowing = false;
        if (listener != null)
            listener.onError(new ConsentException(error.getErrorCode(), error.getMessage()));
    }

    /**
     * Whatever the user chose, and even when formError is non-null, dismissal records both flags
     * and reports true; formError is only logged.
     */
    private void onFormDismissed(FormError formError) {
        formShowing = false;

        if (formError != null)
            Log.e("Consent", "formError = " + formError.getMessage());

        markConsentChecked(activity);
        markConsentGiven(activity);
        if (listener != null) {
            listener.onConsentResult(true);
        }
    }

    public static void markConsentChecked(Context context) {
        prefs(context).edit().putBoolean("consent_was_checked", true).apply();
    }

    /**
     * Private, unlike markConsentChecked, so outside code can record a check but not consent.
     */
    private void markConsentGiven(Context context) {
        prefs(context).edit().putBoolean("consent_was_given", true).apply();
    }

    /**
     * Once a check is recorded the listener gets false synchronously and no request is made, while
     * flows that finish in this call report true.
     */
    public void requestConsent(ConsentCallback listener) {
        this.listener = listener;
        requested = true;

        if (isConsentChecked(activity)) {
            listener.onConsentResult(false);
            return;
        }

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params, () -> onConsentInfoUpdated(consentInformation), this::onConsentInfoUpdateFailed);
    }


    public interface ConsentCallback {
        void onConsentResult(boolean consentChecked);
        void onFormShown();
        void onError(Throwable  e);
        void onFormLoaded();
    }

    /**
     * Callbacks already in flight still run and still write preferences; only the notifications
     * stop.
     */
    public void clearListener() {
        this.listener = null;
    }

    public boolean isFormShowing() {
        return formShowing;
    }

    public boolean isRequested() {
        return requested;
    }
}
