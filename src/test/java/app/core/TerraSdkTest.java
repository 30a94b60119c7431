/*
 * Confirms that HubApplication's startup left TerraSdk fully wired. It checks the context and
 * every manager getter, the tool managers from ManagerFactory, the install time written to
 * preferences, and the two broadcast receivers registered on the application.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import notifications.AppInstalledReceiver;
import notifications.UserPresentReceiver;
import security.scan.ManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = HubApplication.class)
public class TerraSdkTest {

    /**
     * Goes through the receivers registered on the application, via Robolectric's shadow. It
     * matches when a receiver is of the given class and its filter contains the action.
     */
    private static boolean registered(Class<?> receiver, String action) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.isInstance(w.getBroadcastReceiver()) && w.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    /** App.onCreate's hub part: init + initComponents create every manager behind the hub. */
    @Test
    public void initComponentsCreatesEveryManagerReachableThroughTheHub() {
        TerraSdk sdk = TerraSdk.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), sdk.getContext());
        assertNotNull(sdk.getApiClient());
        assertNotNull(sdk.getPushConfig());
        assertNotNull(sdk.getInstallReferrerTracker());
        assertNotNull(sdk.getPushManager());
        assertNotNull(sdk.getHealthManager());
        assertNotNull(sdk.getNotificationGuard());
        assertNotNull(sdk.getSettings());

        ManagerFactory tools = sdk.getManagerFactory();
        // Two calls return the same booster, so ManagerFactory keeps one instance of it instead of
        // creating a new one per call.
        assertSame(tools.getMemoryBooster(), tools.getMemoryBooster());
        assertNotNull(tools.getCoolManager());
        assertNotNull(tools.getCpuManager());
        assertNotNull(tools.getJunkManager());
        assertNotNull(tools.getEnergyManager());
        // The CPU and energy managers are separate objects.
        assertNotSame(tools.getCpuManager(), tools.getEnergyManager());

        // runAll ran the preference store; StartupInitializer registered both receivers.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app_install", Context.MODE_PRIVATE)
                .getLong("app_install_time", 0L) > 0L);
        assertTrue(registered(AppInstalledReceiver.class, Intent.ACTION_PACKAGE_ADDED));
        assertTrue(registered(UserPresentReceiver.class, Intent.ACTION_USER_PRESENT));
    }
}
