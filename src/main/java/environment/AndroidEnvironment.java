package environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** What the tracking client reads about the app from Android: its package, install and stored state. */
public class AndroidEnvironment {

    private final Context context;

    public AndroidEnvironment(Context context) {
        // Keeps the application context, so an activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The app's own package info, or null when the package manager does not know it. */
    public PackageInfo getPackageInfo() {
        try {
            // Flags 0: no extra data such as signatures or permissions is loaded.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The store that installed the app (e.g. com.android.vending), or null if sideloaded. */
    @SuppressWarnings("deprecation")
    public String getInstallerPackageName() {
        try {
            // An unknown package throws IllegalArgumentException, which maps to null, the same as
            // no installer.
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public SharedPreferences getPreferences(String name) {
        // MODE_PRIVATE: the file is readable only by this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
