/*
 * Holds at most one non-cancelable warning AlertDialog at a time, and showWarning builds and shows
 * it only when none is open. Either button runs its optional callback and then dismisses and
 * forgets the dialog. The positive button also sends the app home through CleanerServiceHub.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import cll.cellcleaner.app.R;

import hub.CleanerServiceHub;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ConfirmDialog {
    /**
     * Non-null exactly while a dialog built by showWarning is held; dismissDialog resets it so the
     * next showWarning builds a fresh one.
     */
    private AlertDialog dialog;

    private final void dismissDialog() {
        AppCompatDialog appCompatDialog = this.dialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
        this.dialog = null;
    }

    private static final void onNegativeClick(Function0 onNegative, ConfirmDialog confirmDialog, DialogInterface dialogInterface, int which) {
        if (onNegative != null) {
            onNegative.invoke();
        }
        confirmDialog.dismissDialog();
    }

    private static final void onPositiveClick(Function0 onPositive, Activity activity, ConfirmDialog confirmDialog, DialogInterface dialogInterface, int which) {
        if (onPositive != null) {
            onPositive.invoke();
        }
        // Navigation home happens after the caller's callback and before the dialog is dismissed.
        CleanerServiceHub.from(activity).navigateHome();
        confirmDialog.dismissDialog();
    }

    // Bit 8 and bit 16 of the mask leave the matching click callback out.
    public static void showDialog(ConfirmDialog confirmDialog, Activity activity, int positiveTextRes, int negativeTextRes, Function0 onPositive, Function0 onNegative, int mask, Object marker) {
        // Example: mask 8 keeps onNegative and drops onPositive, while mask 24 drops both.
        confirmDialog.showWarning(activity, positiveTextRes, negativeTextRes, (mask & 8) != 0 ? null : onPositive, (mask & 16) != 0 ? null : onNegative);
    }

    public final void dismiss() {
        dismissDialog();
    }

    public final void showWarning(Activity activity, int positiveTextRes, int negativeTextRes, Function0<Unit> onPositive, Function0<Unit> onNegative) {
        // A second call while the dialog is held is ignored, even with different texts or
        // callbacks.
        if (this.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(R.string.apps_manager_warning).setCancelable(false);
            this.dialog = builder.setPositiveButton(positiveTextRes, (dialogInterface, which) -> onPositiveClick(onPositive, activity, this, dialogInterface, which))
                    .setNegativeButton(negativeTextRes, (dialogInterface, which) -> onNegativeClick(onNegative, this, dialogInterface, which)).show();
        }
    }
}
