package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.analytics.AdEventDispatcher;
import app.core.TerraSdk;

/**
 * Runs the consent check once per install: after consent_was_checked is stored, later requests
 * answer false without contacting the service.
 */
public class ConsentManager {

    private final Activity activity;
    private final AdEventDispatcher analytics;

    private boolean formShowing;
    private boolean requested;
    private ConsentCallback listener;

    public ConsentManager(Activity activity, AdEventDispatcher analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    public static boolean isConsentChecked(Context activity) {
        return prefs(activity).getBoolean("consent_was_checked", false);
    }

    public static boolean isConsentGiven(Context activity) {
        return prefs(activity).getBoolean("consent_was_given", false);
    }

    private static SharedPreferences prefs(Context activity) {
        return activity.getSharedPreferences("consent_prefs", 0);
    }

    private void onConsentInfoUpdated(m8.c_2 consentInformation) {
        Log.e("Consent", "ConsentStatus = " + consentInformation.b());
        if (consentInformation.c()) {
            Log.e("Consent", "ConsentForm is Available");
            analytics.onAdEvent("consent_form_available");
            // Statuses 2 and 0 show the form unless settings skip it; otherwise the check is
            // recorded without showing it.
            if (consentInformation.b() == 2 || consentInformation.b() == 0) {
                if (!TerraSdk.getInstance().getSettings().isFeatureEnabled("skip_consent_dialog")) {
                    loadConsentForm();
                    return;
                }
            }


            markConsentChecked(activity);
            // statuses 3 and 1: consent obtained or not required
            boolean isConsentGiven = consentInformation.b() == 3
                    || consentInformation.b() == 1;
            // Anything other than 3 or 1 reports onFormShown although no form was shown, and no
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

    private void onConsentInfoUpdateFailed(m8.e_2 error) {
        Log.d("TerraSDK", "onConsentInfoUpdateFailure: formError = " + error.b());
        if (listener != null)
            listener.onError(new ConsentException(error.a(), error.b()));
    }

    private void loadConsentForm() {
        m8.f_2.b(activity, this::onConsentFormLoaded, this::onConsentFormLoadFailed);
    }

    private void onConsentFormLoaded(m8.b_2 consentForm) {
        analytics.onAdEvent("consent_form_showing");
        if (listener != null)
            listener.onFormLoaded();
        formShowing = true;
        consentForm.a(activity, this::onFormDismissed);
    }

    private void onConsentFormLoadFailed(m8.e_2 error) {
        Log.e("Consent", "loadConsentForm.onError: formError = " + error.b());
        formShowing = false;
        if (listener != null)
            listener.onError(new ConsentException(error.a(), error.b()));
    }

    /**
     * Dismissal counts as consent given whatever the choice or error, so the result is always
     * true.
     */
    private void onFormDismissed(m8.e_2 formError) {
        formShowing = false;

        if (formError != null)
            Log.e("Consent", "formError = " + formError.b());

        markConsentChecked(activity);
        markConsentGiven(activity);
        if (listener != null) {
            listener.onConsentResult(true);
        }
    }

    public static void markConsentChecked(Context act) {
        prefs(act).edit().putBoolean("consent_was_checked", true).apply();
    }

    private void markConsentGiven(Context act) {
        prefs(act).edit().putBoolean("consent_was_given", true).apply();
    }

    /**
     * The listener is kept so later callbacks reach it; clearListener stops them.
     */
    public void requestConsent(ConsentCallback listener) {
        this.listener = listener;
        requested = true;

        if (isConsentChecked(activity)) {
            // False means the check was already done earlier, not that consent was refused.
            listener.onConsentResult(false);
            return;
        }

        m8.d_2 params = new m8.d_2.a_2()
                .b(false)
                .a();
        m8.c_2 consentInformation = m8.f_2.a(activity);
        consentInformation.a(activity, params, () -> onConsentInfoUpdated(consentInformation), this::onConsentInfoUpdateFailed);
    }


    public interface ConsentCallback {
        void onConsentResult(boolean consentChecked);
        void onFormShown();
        void onError(Throwable  e);
        void onFormLoaded();
    }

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
