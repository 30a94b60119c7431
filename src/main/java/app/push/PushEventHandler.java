package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

import app.core.TerraSdk;
import app.core2.TokenFileWriter;
import app.notification.LifecycleDelegate;
import app.notification.NotificationHelper;

/**
 * The push side of the SDK: registers the messaging token with the backend (and writes it to the
 * token file), and turns an installed package into its notice.
 */
public class PushEventHandler {

    private final Context context;
    private final TokenStore tokenStore;
    private final LifecycleDelegate notices = new LifecycleDelegate(new NotificationHelper());

    public PushEventHandler(Context context, TokenStore tokenStore) {
        this.context = context;
        this.tokenStore = tokenStore;
    }

    /**
     * Sends the token unless the backend has already taken this very token.
     */
    public void sendTokenIfPending(String token) {
        SharedPreferences prefs = tokenStore.getPrefs();
        if (prefs.getBoolean("token_success", false) && token.equals(prefs.getString("token", null))) {
            return;
        }
        prefs.edit().putString("token", token).putBoolean("token_success", false).apply();
        new TokenFileWriter(context).saveToken(token);
        TerraSdk.getInstance().getApiClient().registerToken(tokenStore, token);
    }

    /**
     * Shows the installed-app notice with the package's label and icon.
     */
    public void onAppInstalled(Intent intent) {
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (pkg == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        HashMap<String, Drawable> app = new HashMap<>();
        try {
            app.put(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString(), pm.getApplicationIcon(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        notices.updateIcons(context, pkg, app);
    }
}
