/*
 * Describes the stepper intro for one category and feature number and passes both values to a new
 * StepperIntroFragment as its arguments. Each instance is a separate screen because its tag is
 * numbered.
 */
package results;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.stepper.StepperIntroFragment;
import screens.ScreenKey;
import security.scan.Category;

/** The stepper's intro of a feature (its category) with the feature's number. */
public final class StepScreen extends ScreenKey {
    private final Category category;
    private final int featureNumber;

    private StepScreen(Category category, int featureNumber) {
        // Passing true makes the tag unique, so opening the same feature twice stacks two intro
        // fragments instead of reusing one.
        super(true);
        this.category = category;
        this.featureNumber = featureNumber;
    }

    public static StepScreen create(Category category, int featureNumber) {
        return new StepScreen(category, featureNumber);
    }

    @Override
    public Fragment createFragment() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("id", category);
        arguments.putInt("FEATURE_NUMBER", featureNumber);
        Fragment fragment = new StepperIntroFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
