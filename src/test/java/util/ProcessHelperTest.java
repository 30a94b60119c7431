/*
 * Sets the process name through Robolectric's ShadowApplication and checks that
 * ProcessHelper.isMainProcess accepts exactly the package name and rejects a colon-suffixed
 * process name built from it.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessHelperTest {

    /** App.onCreate sets the SDK up only in the main process. */
    @Test
    public void onlyThePackageNamedProcessIsMain() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName());
        assertTrue(ProcessHelper.isMainProcess(app));
        // A name of the form package:suffix is how Android names a component's separate process,
        // so this is the case to reject.
        ShadowApplication.setProcessName(app.getPackageName() + ":remote");
        assertFalse(ProcessHelper.isMainProcess(app));
    }
}
