/*
 * Installs packages with granted permission lists through the package manager shadow and scans
 * them with SecurityScanner. It checks the ranked result, the counts the scanner keeps and the
 * needScan value passed to its listener. Trusting more apps after the scan changes the threat
 * count without running scanApps again.
 */
package security.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityScannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A Boolean so that null can show the listener was never called.
     */
    private Boolean needScan;

    /** Installs an app that was granted the given permissions (the apps manager's test uses it too). */
    public static void install(Application app, String name, String... granted) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.requestedPermissions = granted;
        // One flag per permission, all set to GRANTED, so every listed permission counts as
        // granted.
        info.requestedPermissionsFlags = new int[granted.length];
        java.util.Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Installed apps are scanned for risky granted permissions, most threats first; trusted apps are left out. */
    @Test
    public void scanRanksAppsByThreatsAndSkipsTrusted() {
        install(app, "com.example.notes", "android.permission.CAMERA");
        install(app, "com.example.spy", "android.permission.CAMERA", "android.permission.READ_SMS",
                "android.permission.RECORD_AUDIO");
        install(app, "com.example.trusted", "android.permission.CAMERA", "android.permission.CALL_PHONE");
        SecurityScanner scanner = new SecurityScanner(app);
        scanner.addTrustedApp("com.example.trusted");
        scanner.setListener(need -> needScan = need);

        // blockingGet waits on the test thread for the scan result.
        List<ScanAppInfo> apps = scanner.scanApps().blockingGet();

        // The trusted app is left out, leaving notes and spy.
        assertEquals(2, apps.size());
        // Spy holds three risky permissions against notes' one, so it ranks first.
        assertEquals("com.example.spy", apps.get(0).getPackageName());
        assertEquals(ScanAppInfo.ThreatLevel.MEDIUM, apps.get(0).getLevel());
        assertEquals(apps, scanner.getScannedApps());
        assertEquals(2, scanner.getScannedAppsCount());
        // Notes has a single threat, so only spy counts here.
        assertEquals("apps with more than one threat", 1, scanner.getScannedThreatsCount());
        assertFalse("the widget's apps-manager icon turns off", needScan);

        scanner.addTrustedApp("com.example.notes");
        // Trusting notes leaves the count at 1, because notes was never counted.
        assertEquals("a single-threat app was not counted", 1, scanner.getScannedThreatsCount());
        scanner.addTrustedApp("com.example.spy");
        // Trusting spy removes the only counted app, so the count drops to 0.
        assertEquals(0, scanner.getScannedThreatsCount());
    }
}
