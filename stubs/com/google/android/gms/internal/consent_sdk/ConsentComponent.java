/*
 * Stand-in for a UMP consent SDK internal, the per-app component behind app/consent's readable
 * copy of the SDK surface: getConsentInformation() the consent information, getFormLoader() the
 * form loader. It answers from the same state as the com.google.android.ump stand-in (status kept
 * in the app's preferences).
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.consent.ConsentError;
import app.consent.ConsentFormLoader;
import app.consent.ConsentManager;
import app.consent.ConsentParams;
import app.consent.ConsentUtils;

public final class ConsentComponent {
    private final Context context;

    private ConsentComponent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentComponent get(Context context) {
        return new ConsentComponent(context);
    }

    public ConsentManager getConsentInformation() {
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(context);
        return new ConsentManager() {
            @Override
            public void requestConsentInfo(Activity activity, ConsentParams params,
                                           ConsentDismissListener dismissListener, ConsentFormListener formListener) {
                info.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(params.isUnderAge()).build(),
                        dismissListener::onConsentFormDismissed,
                        error -> formListener.onConsentFormLoadFailure(new ConsentError(error.getErrorCode(), error.getMessage())));
            }

            @Override
            public int getConsentStatus() {
                return info.getConsentStatus();
            }

            @Override
            public boolean canRequestAds() {
                return info.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED
                        || info.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
            }
        };
    }

    public FormLoader getFormLoader() {
        return new FormLoader();
    }

    /** Loads the consent form and hands it on as app/consent's ConsentFormLoader. */
    public final class FormLoader {
        public void load(ConsentUtils.ConsentFormCallback formListener, ConsentUtils.ConsentDismissCallback dismissListener) {
            UserMessagingPlatform.loadConsentForm(context, form -> formListener.onFormLoaded((activity, listener) -> form.show(activity, error -> {
                if (error != null) listener.onLoadFailed(new ConsentError(error.getErrorCode(), error.getMessage()));
            })), error -> dismissListener.onDismiss(new ConsentError(error.getErrorCode(), error.getMessage())));
        }
    }
}
