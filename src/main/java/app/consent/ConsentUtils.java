/*
 * Static entry points to the consent SDK's ConsentComponent for a given context. getConsentInfo
 * returns its consent information typed as ConsentManager, and requestConsent starts a form load
 * through the component's form loader.
 */
package app.consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.consent_sdk.ConsentComponent;

public final class ConsentUtils {

    public interface ConsentFormCallback {
        void onFormLoaded(@RecentlyNonNull ConsentFormLoader consentFormLoader);
    }

    public interface ConsentDismissCallback {
        void onDismiss(@RecentlyNonNull ConsentError consentError);
    }

    @RecentlyNonNull
    public static ConsentManager getConsentInfo(@RecentlyNonNull Context context)
    {
        // Each call looks up the component for the context again; nothing is cached here.
        return ConsentComponent.get(context).getConsentInformation();
    }

    /**
     * Passes both callbacks on to ConsentComponent; formListener receives the loader, dismissListener receives
     * errors.
     */
    public static void requestConsent(@RecentlyNonNull Context context, @RecentlyNonNull ConsentFormCallback formListener, @RecentlyNonNull ConsentDismissCallback dismissListener)
    {
        ConsentComponent
          .get(context).getFormLoader().load(formListener, dismissListener);
    }
}
