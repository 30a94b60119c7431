package app.cleaner.support;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels of this device's screen. */
public final class DpUtils {
    private DpUtils() {
    }

    public static int dpToPx(int dp) {
        // Uses the system's density: 16 dp at 1.5 gives 24 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
