/*
 * Stand-in for a UMP consent SDK internal, the per-app component behind app/consent's readable
 * copy of the SDK surface: b() the consent information, c() the form loader. It answers from the
 * same state as the m8 stand-in (status kept in the app's preferences).
 */
package v6;

import android.app.Activity;
import android.content.Context;

import app.consent.ConsentError;
import app.consent.ConsentFormLoader;
import app.consent.ConsentManager;
import app.consent.ConsentParams;
import app.consent.ConsentUtils;

public final class o1_2 {
    private final Context context;

    private o1_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static o1_2 a(Context context) {
        return new o1_2(context);
    }

    public ConsentManager b() {
        m8.c_2 info = m8.f_2.a(context);
        return new ConsentManager() {
            @Override
            public void requestConsentInfo(Activity activity, ConsentParams params,
                                           ConsentDismissListener dismissListener, ConsentFormListener formListener) {
                info.a(activity, new m8.d_2.a_2().b(params.isUnderAge()).a(), dismissListener::onConsentFormDismissed,
                        error -> formListener.onConsentFormLoadFailure(new ConsentError(error.a(), error.b())));
            }

            @Override
            public int getConsentStatus() {
                return info.b();
            }

            @Override
            public boolean canRequestAds() {
                return info.b() == 1 || info.b() == 3;
            }
        };
    }

    public FormLoader c() {
        return new FormLoader();
    }

    /** Loads the consent form and hands it on as app/consent's ConsentFormLoader. */
    public final class FormLoader {
        public void a(ConsentUtils.ConsentFormCallback formListener, ConsentUtils.ConsentDismissCallback dismissListener) {
            m8.f_2.b(context, form -> formListener.onFormLoaded((activity, listener) -> form.a(activity, error -> {
                if (error != null) listener.onLoadFailed(new ConsentError(error.a(), error.b()));
            })), error -> dismissListener.onDismiss(new ConsentError(error.a(), error.b())));
        }
    }
}
