/*
 * Holds PendingIntent flag sets worked out once from the running API level. Both include
 * FLAG_UPDATE_CURRENT, and from API 31 each adds the explicit mutability flag that version
 * requires.
 */
package notifications;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {
    public static final PendingIntentFlags INSTANCE = new PendingIntentFlags();
    private static final int immutableFlags;
    private static final int mutableFlags;

    private PendingIntentFlags() {
    }

    static {
        // Below API 31 no mutability flag is added, so each set is just FLAG_UPDATE_CURRENT.
        immutableFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        mutableFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    public final int getMutableFlags() {
        return mutableFlags;
    }
}
