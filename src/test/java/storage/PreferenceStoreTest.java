/*
 * Runs PreferenceStore twice against Robolectric's in-memory SharedPreferences file app_install,
 * reading the key app_install_time directly, with a hand-written value stored between the runs.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    /** The SDK start stamps the install time once; later starts keep the first. */
    @Test
    public void installTimeIsStampedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("app_install", 0);
        new PreferenceStore(app).run();
        long first = prefs.getLong("app_install_time", 0L);
        assertTrue(first > 0L);

        // commit writes synchronously, unlike apply, so 42 is stored before the second run; 42
        // differs from any real stamp, which shows that run skipped the write.
        prefs.edit().putLong("app_install_time", 42L).commit();
        new PreferenceStore(app).run();
        assertEquals(42L, prefs.getLong("app_install_time", 0L));
    }
}
