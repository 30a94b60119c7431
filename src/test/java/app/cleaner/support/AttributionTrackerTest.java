/*
 * Runs the attribution check inside HubApplication, where no install referrer service is present,
 * and verifies three things: the check fails, the referrer tracker's callback still fires, and
 * nothing is recorded in FeatureFlags.
 */
package app.cleaner.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.HubApplication;
import app.core.TerraSdk;
import app.core2.FeatureFlags;
import io.reactivex.observers.TestObserver;

/** The splash's attribution check ends without a Play Store, and the referrer-ready signal fires. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class AttributionTrackerTest {

    @Test
    public void checkWithoutReferrerServiceEndsAndReleasesTheReadySignal() throws Exception {
        AtomicBoolean ready = new AtomicBoolean();
        // The callback is set on the referrer tracker before the check starts, so a signal raised
        // while the check is running is not missed.
        TerraSdk.getInstance().getInstallReferrerTracker().setCallback(() -> ready.set(true));

        TestObserver<Void> check = AttributionTracker.getInstance().checkAttribution().test();
        // Loops at most 500 times, waiting 10 ms on the observer and then draining the main
        // looper, until the check has either failed or completed. That caps the wait at about five
        // seconds.
        for (int i = 0; i < 500 && check.errorCount() + check.completions() == 0; i++) {
            check.await(10, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }

        // The failure has to be an IllegalStateException. A completion or any other error type
        // fails this assertion.
        check.assertError(IllegalStateException.class);
        assertTrue("consent may be asked", ready.get());
        assertFalse("no attribution stored, so the next launch checks again",
                FeatureFlags.getInstance().isAttributionSaved());
    }
}
