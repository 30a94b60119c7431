/*
 * Describes the stepper result screen for one category and feature and passes its four values to a
 * new StepperResultFragment through the fragment's arguments. Instances are made only through
 * create. ScreenKey gives each instance its own numbered tag, so two keys made with equal values
 * still count as separate screens in the back stack.
 */
package results;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.stepper.StepperResultFragment;
import screens.ScreenKey;
import security.scan.Category;

/** The stepper's result rows when a tool has just run or after a further step of a feature. */
public final class CleanResultScreen extends ScreenKey {
    private final Category category;
    private final int stepResult;
    private final int featureNumber;
    private final boolean fromNotification;

    private CleanResultScreen(Category category, int stepResult, int featureNumber, boolean fromNotification) {
        // Passing true gives this key a numbered tag; with the class-name tag, every result screen
        // would share one fragment in FragmentNavigator.
        super(true);
        this.category = category;
        this.stepResult = stepResult;
        this.featureNumber = featureNumber;
        this.fromNotification = fromNotification;
    }

    public static CleanResultScreen create(Category category, int stepResult, int featureNumber, boolean fromNotification) {
        return new CleanResultScreen(category, stepResult, featureNumber, fromNotification);
    }

    @Override
    public Fragment createFragment() {
        // Each call builds a new Bundle, so each fragment made from this key gets its own
        // arguments holding the same values.
        Bundle arguments = new Bundle();
        arguments.putSerializable("id", category);
        arguments.putInt("STEPPER_RESULT", stepResult);
        arguments.putInt("FEATURE_NUMBER", featureNumber);
        arguments.putBoolean("STEPPER_STARTS_FROM_NOTIFY", fromNotification);
        Fragment fragment = new StepperResultFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
