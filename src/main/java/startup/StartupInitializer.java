package startup;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import notifications.AppInstalledReceiver;
import notifications.UserPresentReceiver;

/**
 * Last step of TerraSdk.initComponents. From Android 8 the implicit broadcasts that the manifest's
 * AppInstalledReceiver and UserPresentReceiver listen for are no longer delivered to manifest
 * receivers, so they are registered here for the life of the process. Older versions deliver them
 * through the manifest, and registering again would deliver each one twice.
 */
public class StartupInitializer {

    public StartupInitializer(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context app = context.getApplicationContext();
            // The "package" scheme is needed: these broadcasts carry a package: URI, and a filter
            // without a scheme would not match them.
            IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            added.addAction(Intent.ACTION_PACKAGE_REMOVED);
            added.addDataScheme("package");
            // Each construction registers both receivers again, so a second instance would deliver
            // every broadcast twice.
            app.registerReceiver(new AppInstalledReceiver(), added);
            app.registerReceiver(new UserPresentReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
    }
}
