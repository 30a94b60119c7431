/*
 * Builds a TelemetryClient on a plain Application and logs an empty TelemetryData record through
 * it. The returned Task completes only after the call has gone through. The test therefore
 * alternates idling the main looper with real 50 ms sleeps, for up to 100 rounds (about five
 * seconds). It then requires the task to have failed with an ApiException whose message says the
 * API is not available on this device.
 */
package app.telemetry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The client-telemetry client (app/telemetry) submits a record through GoogleApi. The service
 * is Google Play services, which this machine has not, so the call completes refused by the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TelemetryClientTest {

    @Test
    public void logGoesThroughGoogleApiToThePlayServicesService() throws Exception {
        // Default logging options from the builder, with nothing set.
        TelemetryClient client = new TelemetryClient(RuntimeEnvironment.getApplication(), TelemetryLoggingOptions.builder().build());
        Task<Void> task = client.log(new TelemetryData(0, Collections.emptyList()));
        // Both steps are needed: results posted to the main looper need idle(), and work on other
        // threads needs real time.
        for (int i = 0; i < 100 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails here if 100 rounds passed without completion.
        assertTrue(task.isComplete());
        // The exception is used as the assertion message, so a different failure shows what it
        // was.
        assertTrue(String.valueOf(task.getException()), task.getException() instanceof ApiException
                && task.getException().getMessage().contains("ClientTelemetry.API is not available on this device"));
    }
}
