package notifications;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Holds PendingIntent flags chosen once per process at class load from the SDK level.
 */
public final class PendingIntentFlags {
    public static final PendingIntentFlags INSTANCE = new PendingIntentFlags();
    private static final int immutableFlags;
    private static final int mutableFlags;

    private PendingIntentFlags() {
    }

    static {
        // From SDK 31 the flags add FLAG_UPDATE_CURRENT to a mutability flag; below 31 a single
        // value is used for both variants.
        immutableFlags = Build.VERSION.SDK_INT >= 31 ? 67108864 | PendingIntent.FLAG_UPDATE_CURRENT : 134217728;
        mutableFlags = Build.VERSION.SDK_INT >= 31 ? 33554432 | PendingIntent.FLAG_UPDATE_CURRENT : 134217728;
    }

    public final int getMutableFlags() {
        return mutableFlags;
    }
}
