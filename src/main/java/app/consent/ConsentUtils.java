package app.consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import v6.o1_2;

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
        return o1_2.a(context).b();
    }

    /**
     * Passes both callbacks on to o1_2; formListener receives the loader, dismissListener receives
     * errors.
     */
    public static void requestConsent(@RecentlyNonNull Context context, @RecentlyNonNull ConsentFormCallback formListener, @RecentlyNonNull ConsentDismissCallback dismissListener)
    {
        o1_2
          .a(context).c().a(formListener, dismissListener);
    }
}
