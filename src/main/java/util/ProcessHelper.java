package util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Names the process this code runs in. The main process is the one named after the package;
 * others (such as a ":remote" service process) carry a suffix.
 */
public final class ProcessHelper {

    private ProcessHelper() {
    }

    public static String getProcessName(Context context) {
        // From API 28 the platform gives the name directly, with no system service lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a missing process list both fall through to the package-name
        // default below.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Unknown: treated as the main process, the only one most launches have.
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        // True only for the process named exactly after the package; a ":remote" process gives
        // false.
        return context.getPackageName().equals(getProcessName(context));
    }
}
