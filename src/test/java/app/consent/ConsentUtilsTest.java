/*
 * Takes consent through both of its steps on a plain activity. First requestConsentInfo updates
 * the consent information, then requestConsent loads and shows the form, and the status and
 * canRequestAds are checked after each step.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConsentUtilsTest {

    /** Consent info is updated, the form loads and is shown, after which ads may be requested. */
    @Test
    public void consentIsRequiredThenObtainedThroughTheForm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentManager info = ConsentUtils.getConsentInfo(activity);
        boolean[] updated = {false};
        // The parameters mark the user as not under age. Success only sets the flag, and errors
        // are ignored.
        info.requestConsentInfo(activity, new ConsentParams.Builder().setUnderAge(false).build(),
                () -> updated[0] = true, error -> { });
        // Drains the main looper so the success callback from the info request has run before it
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(updated[0]);
        // After the info update the status reads 2, and ads cannot be requested yet.
        assertEquals(2, info.getConsentStatus());
        assertFalse(info.canRequestAds());

        // The loader callback loads the form on the same activity. Errors from both loading and
        // the request are ignored.
        ConsentUtils.requestConsent(activity, loader -> loader.loadForm(activity, error -> { }), error -> { });
        ShadowLooper.idleMainLooper();
        // Once the form has been handled the status reads 3, and ads may now be requested.
        assertEquals(3, info.getConsentStatus());
        assertTrue(info.canRequestAds());
    }
}
