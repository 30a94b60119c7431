/*
 * Inflates AppBlackItemBinding's layout under Robolectric to check that its view fields are set
 * and that appIcon sits directly under the root. It also binds an empty FrameLayout to check that
 * a missing view raises a NullPointerException naming the resource.
 */
package viewbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppBlackItemBindingTest {

    /** The item layout inflates and binds each of its views. */
    @Test
    public void inflatesAndBinds() {
        AppBlackItemBinding binding = AppBlackItemBinding.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);
        assertNotNull(binding.appName);
        assertNotNull(binding.checkmark);
        assertEquals(binding.getRoot(), binding.appIcon.getParent());
    }

    /** A root without the views fails naming the first one looked up. */
    @Test
    public void missingViewIsNamed() {
        try {
            AppBlackItemBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
            fail();
        } catch (NullPointerException e) {
            // The message holds the package-qualified resource name, so renaming the id or the
            // application package changes this expected string.
            assertEquals("Missing required view with ID: cll.cellcleaner.app:id/app_description", e.getMessage());
        }
    }
}
