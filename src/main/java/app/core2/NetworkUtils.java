package app.core2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used before retrying an ad load.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True while the active network is connected; no active network counts as offline. */
    public static boolean isOnline(Context context) {
        // A missing connectivity service counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting counts as offline.
        return info != null && info.isConnected();
    }
}
