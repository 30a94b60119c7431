/*
 * Runs RateManager's prompt rule: the launch count, the time since the saved start, and the
 * once-only flag.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RateManagerTest {

    /** The rate prompt waits for two launches and a full day, and is shown once. */
    @Test
    public void ratePromptNeedsTwoLaunchesAndADayAndShowsOnce() {
        RateManager rate = new RateManager(RuntimeEnvironment.getApplication());
        // The start time is saved first, so the check right after two launches sees a difference
        // of less than a day.
        rate.saveStartTime();
        rate.incrementStartCount();
        rate.incrementStartCount();
        assertFalse("same day", rate.shouldShowRate());

        // Sets start_time back 25 hours, just past a full day. apply() updates the in-memory
        // preferences straight away, so the next check sees the new value.
        rate.getPrefs().edit().putLong("start_time", System.currentTimeMillis() - 25L * 3600 * 1000).apply();
        assertTrue(rate.shouldShowRate());

        rate.markRateShown();
        assertFalse("shown once", rate.shouldShowRate());
    }
}
