package app.notification;

import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the screen is on, which decides if a notice gets its custom heads-up view.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as the screen being off.
        return pm != null && pm.isInteractive();
    }
}
