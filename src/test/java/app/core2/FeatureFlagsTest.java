/*
 * Runs FeatureFlags' paid flag through three states: unset, saved as false, and saved as true. The
 * test shows that writing false still counts as a saved attribution.
 */
package app.core2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureFlagsTest {

    /** The attribution check stores the paid flag once; a stored "unpaid" still counts as saved. */
    @Test
    public void paidFlagIsSavedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        FeatureFlags.init(app);
        FeatureFlags flags = FeatureFlags.getInstance();
        // Clears the usr_src_prefs store with commit(), which finishes before returning, so the
        // checks that follow start from an empty store even after init has run.
        app.getSharedPreferences("usr_src_prefs", 0).edit().clear().commit();
        assertFalse(flags.isAttributionSaved());
        assertFalse(flags.isPaid());

        // Writing false marks the attribution as saved, but isPaid stays false.
        flags.setPaid(false);
        assertTrue(flags.isAttributionSaved());
        assertFalse(flags.isPaid());

        flags.setPaid(true);
        assertTrue(flags.isPaid());
    }
}
