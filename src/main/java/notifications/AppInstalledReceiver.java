/*
 * Handles an app-install broadcast. It asks the push manager's status to refresh and the CPU
 * manager to scan, then passes the intent on to the push manager.
 */
package notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.core.TerraSdk;

public class AppInstalledReceiver extends BroadcastReceiver {

    private static void handleInstall(Intent intent) {
        TerraSdk.getInstance().getPushManager().onAppInstalled(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NimbusKit", "App was installed");

        TerraSdk.getInstance().getPushManager().getStatus().refresh();
        TerraSdk.getInstance().getManagerFactory().getCpuManager().requestScan();

        // The Handler is bound to the looper of the thread running onReceive. The push manager
        // gets the intent 500 ms after the refresh and scan requests.
        new Handler().postDelayed(() -> handleInstall(intent), 500);
    }
}
