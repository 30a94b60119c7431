/*
 * Runs one consent flow twice on the same activity. TerraSdk is initialised and an AdEvents
 * recorder listens on its event tracker; then two ConsentManager instances each call
 * requestConsent, with the main looper idled after each. The first run loads the form and reports
 * true. The second reports false without loading a form, while isConsentGiven stays true, so the
 * kept answer outlives a single ConsentManager.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.TerraSdk;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConsentManagerTest {

    /** The consent form is asked on the first request of an install only, and its answer kept. */
    @Test
    public void consentIsAskedOncePerInstallAndItsAnswerKept() {
        TerraSdk.init(RuntimeEnvironment.getApplication());
        AdEvents events = new AdEvents();
        TerraSdk.getInstance().getEventTracker().addListener(events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ConsentManager.ConsentCallback callback = new ConsentManager.ConsentCallback() {
            @Override
            public void onConsentResult(boolean consentChecked) {
                calls.add("result " + consentChecked);
            }

            @Override
            public void onFormShown() {
                calls.add("form shown");
            }

            @Override
            public void onError(Throwable e) {
                calls.add("error");
            }

            @Override
            public void onFormLoaded() {
                calls.add("form loaded");
            }
        };
        // Consent starts out not given because each Robolectric test begins with empty app
        // storage.
        assertFalse(ConsentManager.isConsentGiven(activity));

        // The tracker passed here is the one AdEvents listens on, so the manager's events are
        // recorded.
        new ConsentManager(activity, TerraSdk.getInstance().getEventTracker()).requestConsent(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[form loaded, result true]", calls.toString());
        assertTrue(ConsentManager.isConsentGiven(activity));

        // A later start: the check was made, the form is not asked again.
        calls.clear();
        new ConsentManager(activity, TerraSdk.getInstance().getEventTracker()).requestConsent(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[result false]", calls.toString());
        // events is never cleared, so this list covers both runs and shows that the second run
        // logged nothing.
        assertEquals("[consent_form_available, consent_form_showing]", events.events.toString());
        assertTrue(ConsentManager.isConsentGiven(activity));
    }
}
