/*
 * Checks that ItemRegistry, built from the application, keys its items by package name. It keeps a
 * user-installed package and leaves out one flagged FLAG_SYSTEM, both installed through
 * Robolectric's package manager shadow.
 */
package items;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemRegistryTest {

    /**
     * The ApplicationInfo gets the same package name and the given flags: 0 makes a user app,
     * FLAG_SYSTEM a system one.
     */
    private static PackageInfo pkg(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        return info;
    }

    /** The cooler lists the installed apps, not system apps nor itself. */
    @Test
    public void listsUserAppsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(pkg("com.example.game", 0));
        shadowOf(app.getPackageManager()).installPackage(pkg("com.android.phone", ApplicationInfo.FLAG_SYSTEM));

        // Comparing the whole key set as a string pins it exactly, so any extra entry, including
        // the app's own package, fails the test.
        assertEquals("[com.example.game]", new ItemRegistry(app).getItems().keySet().toString());
    }
}
