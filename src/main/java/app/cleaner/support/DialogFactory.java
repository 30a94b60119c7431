/*
 * Builds and shows a two-button alert dialog from string resources, with each button and
 * cancellation wired to a caller Runnable. The dialog is shown inside the builder chain because
 * its buttons can be fetched only once it is on screen. The positive button then gets far more
 * layout weight and end gravity. The negative button gets grey text.
 */
package app.cleaner.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import cll.cellcleaner.app.R;

public class DialogFactory {


    /**
     * These helpers run the action without a null check, so each Runnable passed to buildDialog
     * must be non-null or pressing that button, or cancelling, throws.
     */
    private static void runPositive(Runnable action, DialogInterface dialog, int which) {
        action.run();
    }

    private static void runNegative(Runnable action, DialogInterface dialog, int which) {
        action.run();
    }

    private static void runCancel(Runnable action, DialogInterface dialog) {
        action.run();
    }

    public static AlertDialog buildDialog(Context context,
            @StringRes int title,
            @StringRes int positive,
            Runnable positiveOnClick,
            @StringRes int negative,
            Runnable negativeOnClick,
            Runnable onCancel){
        Resources resources = context.getResources();
        AlertDialog setupDialog =
                new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                        .setMessage( resources.getString(title))
                        .setPositiveButton(resources.getString(positive),
                        (dialog, which) -> runPositive(positiveOnClick, dialog, which))
                        .setNegativeButton(resources.getString(negative),
                        (dialog, which) -> runNegative(negativeOnClick, dialog, which)).
                        setOnCancelListener( (dialog) ->  runCancel(onCancel, dialog) )
                        .show();
        Button positiveButton = setupDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancelBtn = setupDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The cast assumes the button bar lays its buttons out in a LinearLayout. A weight of 100
        // against 1 gives the positive button nearly all the spare width, and END gravity pushes
        // its text to the far side.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        layoutParams.weight = 100;
        positiveButton.setLayoutParams(layoutParams);
        positiveButton.setGravity(Gravity.END);
        LinearLayout.LayoutParams firstButtonLayoutParams =
                (LinearLayout.LayoutParams) cancelBtn.getLayoutParams();
        firstButtonLayoutParams.weight = 1;
        cancelBtn.setLayoutParams(firstButtonLayoutParams);
        // Opaque light grey (ARGB 0xFFCCCCCC) for the negative button's text.
        cancelBtn.setTextColor(0xFFCCCCCC);

        return setupDialog;
    }


}
