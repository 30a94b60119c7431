/*
 * Builds a two-button dialog through DialogFactory on a real activity, then checks its message,
 * its positive label, and that clicking each button runs only that button's action.
 */
package app.cleaner.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cll.cellcleaner.app.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogFactoryTest {

    /** The exit offer asks to clean first; clean and exit run their own actions. */
    @Test
    public void exitOfferShowsMessageAndRunsEachButtonsAction() {
        // setup() takes the activity through its lifecycle up to resumed, so the dialog has a live
        // window to show in.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The androidx AlertDialog needs an AppCompat-based theme. Applying AppTheme gives it one
        // before the dialog is built.
        activity.setTheme(R.style.AppTheme);
        List<String> ran = new ArrayList<>();

        // The arguments are: activity, message, positive label and action, negative label and
        // action, and finally the cancel action.
        AlertDialog dialog = DialogFactory.buildDialog(activity, R.string.exit_without_cleaning_ram,
                R.string.clean, () -> ran.add("clean"), R.string.exit, () -> ran.add("exit"), () -> ran.add("cancel"));

        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.exit_without_cleaning_ram), message.getText().toString());
        assertEquals(activity.getString(R.string.clean), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Both buttons are clicked one after the other. The test expects each click to run its own
        // action, regardless of the dialog dismissing itself after the first click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains any handler work posted by the clicks before the actions are checked.
        ShadowLooper.idleMainLooper();
        // Only clean and exit are listed, in click order. Clicking the buttons must not trigger
        // the cancel action.
        assertEquals(List.of("clean", "exit"), ran);
    }
}
