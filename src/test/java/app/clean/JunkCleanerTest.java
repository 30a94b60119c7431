/*
 * Checks that two separately built JunkCleaner instances report the same cache, junk, temp and
 * system sizes. Each instance comes from load(), which returns whatever its listener was handed,
 * so the second instance has to read back the values the first one produced.
 */
package app.clean;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The junk details' category sizes: made once, each kept under its own key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JunkCleanerTest {

    /**
     * load reads seen[0] as soon as addListener returns, so it relies on the listener being called
     * synchronously during registration. If that call were deferred, load would return null and
     * the getters in the test would throw NullPointerException.
     */
    private static JunkCleaner.JunkSizes load() {
        JunkCleaner.JunkSizes[] seen = new JunkCleaner.JunkSizes[1];
        new JunkCleaner(RuntimeEnvironment.getApplication()).addListener("test", sizes -> seen[0] = sizes);
        return seen[0];
    }

    @Test
    public void anotherCleanerReadsTheSameStoredSizes() {
        JunkCleaner.JunkSizes first = load();
        JunkCleaner.JunkSizes again = load();
        assertEquals(first.getCacheSize(), again.getCacheSize());
        assertEquals(first.getJunkSize(), again.getJunkSize());
        assertEquals(first.getTempSize(), again.getTempSize());
        assertEquals(first.getSystemSize(), again.getSystemSize());
    }
}
