/*
 * Drives one runtime permission request through the Activity Result API. register sets up the
 * launcher; request then either runs onGranted at once, shows the rationale dialog, or launches
 * the system prompt; release tears both down. Each answer from the system prompt is reported to
 * the AdEventDispatcher as permission_granted or permission_denied before the matching callback
 * runs. The calls go in that order: register, then request, then release.
 */
package permissions;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.analytics.AdEventDispatcher;

/**
 * Asks for one runtime permission (POST_NOTIFICATIONS) and runs granted or denied with the answer.
 * Below API 33 that permission is granted at install, so granted runs at once. When the user
 * denied it before, the rationale is shown first.
 */
public final class PermissionRequester {
    private final AdEventDispatcher events;
    private final String permission;
    private final Runnable onGranted;
    private final Runnable onDenied;
    @StringRes
    private final int rationale;
    private ActivityResultLauncher<String> launcher;
    private AlertDialog dialog;

    public PermissionRequester(ComponentActivity activity, AdEventDispatcher events, String permission,
                               Runnable onGranted, Runnable onDenied, @StringRes int rationale) {
        this.events = events;
        this.permission = permission;
        this.onGranted = onGranted;
        this.onDenied = onDenied;
        this.rationale = rationale;
    }

    /** Registers for the answer; call before the activity is started. */
    public void register(ComponentActivity activity) {
        // Runs when the system prompt closes, with its boolean answer. This is the only path that
        // reports an event.
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            events.onAdEvent(granted ? "permission_granted" : "permission_denied");
            (granted ? onGranted : onDenied).run();
        });
    }

    public void request(ComponentActivity activity) {
        // Below API 33 this permission has no prompt and counts as granted, so onGranted runs
        // without launching anything and without an event.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        if (activity.shouldShowRequestPermissionRationale(permission)) {
            // The dialog can't be cancelled, so the user has to pick one button. OK launches the
            // system prompt; Cancel runs onDenied directly, with no event reported.
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, which) -> launcher.launch(permission))
                    .setNegativeButton(android.R.string.cancel, (d, which) -> onDenied.run())
                    .show();
            return;
        }
        launcher.launch(permission);
    }

    /**
     * Dismisses a dialog still on screen and unregisters the launcher. After this, request needs a
     * fresh register first.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (launcher != null) {
            launcher.unregister();
            launcher = null;
        }
    }
}
