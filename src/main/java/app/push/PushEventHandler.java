package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

import app.core.TerraSdk;
import app.core2.TokenFileWriter;
import app.notification.BatteryMonitor;
import app.notification.LifecycleDelegate;
import app.notification.NotificationHelper;

/**
 * The push side of the SDK: registers the messaging token with the backend (and writes it to the
 * token file), turns an installed package into its notice, and owns the battery monitor whose
 * levels become the battery notices.
 */
public class PushEventHandler {

    private final Context context;
    private final TokenStore tokenStore;
    private final LifecycleDelegate notices = new LifecycleDelegate(new NotificationHelper());
    private final Status status = new Status();

    /**
     * The battery monitor starts when the handler is built, once per handler.
     */
    public PushEventHandler(Context context, TokenStore tokenStore) {
        this.context = context;
        this.tokenStore = tokenStore;
        // LifecycleDelegate's start/stop/destroy are the 30 %, charging and low-battery notices.
        new BatteryMonitor(context).start(new BatteryMonitor.BatteryListener() {
            @Override
            public void onLowBattery() {
                notices.onStart(context);
            }

            @Override
            public void onCriticalBattery() {
                notices.onDestroy(context);
            }

            @Override
            public void onPowerConnected() {
                notices.onStop(context);
            }
        });
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The unlock opt-in (referrer param puba=2): opens the app, whose intent carries "puba" so
     * that TerraSdk.handleIntent reports it.
     */
    public void onUserPresent(Context ctx) {
        Intent intent = new Intent(ctx, TerraSdk.getInstance().getActivityClass());
        // NEW_TASK is needed because ctx need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("puba", true);
        ctx.startActivity(intent);
    }

    /**
     * Sends the token unless the backend has already taken this very token.
     */
    public void sendTokenIfPending(String token) {
        SharedPreferences prefs = tokenStore.getPrefs();
        // Skips only a token that was both stored and confirmed; a new token, or one not yet
        // confirmed, is sent.
        if (prefs.getBoolean("token_success", false) && token.equals(prefs.getString("token", null))) {
            return;
        }
        // The success flag is cleared before sending, so a failed registration leaves the token
        // pending for Status.refresh.
        prefs.edit().putString("token", token).putBoolean("token_success", false).apply();
        new TokenFileWriter(context).saveToken(token);
        TerraSdk.getInstance().getApiClient().registerToken(tokenStore, token);
    }

    /**
     * Shows the installed-app notice with the package's label and icon; a removal (not an update)
     * shows the uninstalled-app notice with the package name.
     */
    public void onAppInstalled(Intent intent) {
        // For a "package:" URI the scheme-specific part is the package name.
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (pkg == null) {
            return;
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // EXTRA_REPLACING is set when an update removes the old package, so no uninstall
            // notice is shown then.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                notices.showAppUninstalled(context, pkg);
            }
            return;
        }
        PackageManager pm = context.getPackageManager();
        HashMap<String, Drawable> app = new HashMap<>();
        try {
            // The map holds a single entry: the app's label mapped to its icon.
            app.put(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString(), pm.getApplicationIcon(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can no longer be found gets no notice.
            return;
        }
        notices.showAppInstalled(context, pkg, app);
    }

    /**
     * The token's registration state: refresh sends the stored token again while the backend has
     * not taken it.
     */
    public class Status {
        /**
         * Sends nothing when no token is stored or the stored one was already confirmed.
         */
        public void refresh() {
            SharedPreferences prefs = tokenStore.getPrefs();
            String token = prefs.getString("token", null);
            if (token != null && !prefs.getBoolean("token_success", false)) {
                TerraSdk.getInstance().getApiClient().registerToken(tokenStore, token);
            }
        }
    }
}
