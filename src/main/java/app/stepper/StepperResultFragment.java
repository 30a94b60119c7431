/*
 * Shows the result screen after a stepper step for one category. It has a step counter, up to five
 * checklist lines marked done or pending, and a button whose action depends on progress.
 * onCreateView reads STEPPER_RESULT, FEATURE_NUMBER and STEPPER_STARTS_FROM_NOTIFY, then sets
 * totalSteps and featureCount: 3 and 1 when started from a notification, otherwise 5 and 5. The
 * totalSteps and startsFromNotify fields are shared by the bind methods and the click handler, so
 * they must be set before bindStepIcon and bindResultTexts run. The button reports the step,
 * leaves the stepper, or opens the next category's result in the order JUNK, MEMORY, ENERGY, CPU.
 */
package app.stepper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cll.cellcleaner.app.R;

import com.bumptech.glide.Glide;

import java.util.Objects;

import viewbinding.ResultStepFragmentBinding;

import security.scan.Category;

import base.BaseFragment;
import base.ScreenOptions;

public class StepperResultFragment extends BaseFragment {


    private ResultStepFragmentBinding binding;

    /**
     * Number of steps in one category's run, 5 normally and 3 when started from a notification. A
     * step result equal to it marks the category as finished.
     */
    private int totalSteps;

    /**
     * True when launched with STEPPER_STARTS_FROM_NOTIFY. It hides the last two checklist lines
     * and rewrites the step counter.
     */
    private boolean startsFromNotify;

    /**
     * The arguments must hold a Category under "id", or requireArguments throws.
     */
    private Category getCategory() {
        return (Category) requireArguments().getSerializable("id");
    }

    private Category nextCategory(Category current) {
        // Fixes the cycle JUNK to MEMORY to ENERGY to CPU. CPU and any unlisted value wrap back to
        // JUNK.
        switch (current) {
            case JUNK:
                return Category.MEMORY;
            case MEMORY:
                return Category.ENERGY;
            case ENERGY:
                return Category.CPU;
            default:
                return Category.JUNK;
        }
    }

    private void onNextClicked(int stepResult, Category category, int featureNumber,
                               int featureCount, View view) {
        // While stepResult is below totalSteps the category is unfinished, so the activity is
        // asked to continue. Example: in a normal run with totalSteps 5 and stepResult 3, this
        // calls onScanStepDone(category, 3, featureNumber). A stepResult above totalSteps also
        // skips this branch.
        if (stepResult < totalSteps) {
            Objects.requireNonNull(getMainActivity()).onScanStepDone(category, stepResult, featureNumber);
        } else if (featureNumber == featureCount) {
            // Last feature of the run: leave the stepper
            Objects.requireNonNull(getMainActivity()).onBackPressed();
        } else {
            // Shows the next category's result screen with the same featureNumber. Any change to the
            // feature count happens in the activity.
            Objects.requireNonNull(getMainActivity()).showResultFragment(nextCategory(category), featureNumber);
        }
    }

    private void bindStepIcon(Category category, int stepResult) {
        // A finished category shows the same completion image whatever the category, and the
        // switch below is skipped.
        if (stepResult == totalSteps) {
            Glide.with(Objects.requireNonNull(getMainActivity()))
                    .load(R.drawable.well_done_step)
                    .into(binding.resultStepImage);
            return;
        }

        switch (category) {
            case JUNK:
            case CPU:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.cache_for_aws)
                        .into(binding.resultStepImage);
                break;
            case MEMORY:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.boost_for_aws)
                        .into(binding.resultStepImage);
                break;
            case ENERGY:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.energy_step_icon)
                        .into(binding.resultStepImage);
                break;
            default:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.well_done_step)
                        .into(binding.resultStepImage);
        }
    }

    private void bindResultTexts(Category category, int stepResult) {
        String[] arrForText;
        switch (category) {
            case JUNK:
                binding.resultStepTitle.setText(R.string.cache_stepper_result_title);
                binding.resultStepDescription.setText(R.string.cache_progress);
                arrForText = Objects.requireNonNull(getMainActivity())
                        .getResources().getStringArray(R.array.cache_result_stepper_array);

                // On the last step, the button in each branch is labelled with the category
                // nextCategory returns, and the description switches to that category's finished
                // text.
                if (stepResult == totalSteps) {
                    binding.resultStepButton.setText(R.string.stepper_result_button_memory);
                    binding.resultStepDescription.setText(R.string.cache_stepper_finished);
                }

                binding.resultStepButton.setBackgroundResource(R.drawable.cache_clean_action_bg);
                break;
            case MEMORY:
                binding.resultStepTitle.setText(R.string.memory_stepper_result_title);
                binding.resultStepDescription.setText(R.string.memory_and_battery_progress);
                arrForText = Objects.requireNonNull(getMainActivity())
                        .getResources().getStringArray(R.array.memory_result_stepper_array);

                if (stepResult == totalSteps) {
                    binding.resultStepButton.setText(R.string.stepper_result_button_battery);
                    binding.resultStepDescription.setText(R.string.memory_stepper_finished);
                }

                binding.resultStepButton.setBackgroundResource(R.drawable.boost_action_bg);
                break;
            case ENERGY:
                binding.resultStepTitle.setText(R.string.battery_stepper_result_title);
                binding.resultStepDescription.setText(R.string.memory_and_battery_progress);
                arrForText = Objects.requireNonNull(getMainActivity())
                        .getResources().getStringArray(R.array.battery_result_stepper_array);

                if (stepResult == totalSteps) {
                    binding.resultStepButton.setText(R.string.stepper_result_button_cpu);
                    binding.resultStepDescription.setText(R.string.battery_stepper_finished);
                }

                binding.resultStepButton.setBackgroundResource(R.drawable.energy_action_bg);
                break;
            case CPU:
            default:
                binding.resultStepTitle.setText(R.string.cpu_stepper_result_title);
                binding.resultStepDescription.setText(R.string.cpu_progress);
                arrForText = Objects.requireNonNull(getMainActivity())
                        .getResources().getStringArray(R.array.cpu_result_stepper_array);

                if (stepResult == totalSteps) {
                    binding.resultStepButton.setText(R.string.stepper_result_button_cache);
                    binding.resultStepDescription.setText(R.string.cpu_stepper_finished);
                }

                binding.resultStepButton.setBackgroundResource(R.drawable.cool_action_bg);
        }

        // Every result array needs at least five entries, or indexing throws.
        binding.resultText1.setText(arrForText[0]);
        binding.resultText2.setText(arrForText[1]);
        binding.resultText3.setText(arrForText[2]);
        binding.resultText4.setText(arrForText[3]);
        binding.resultText5.setText(arrForText[4]);

        // A notification run has only three steps, so lines four and five are hidden. INVISIBLE
        // keeps their space in the layout, unlike GONE.
        if (startsFromNotify) {
            binding.resultText4.setVisibility(View.INVISIBLE);
            binding.resultText5.setVisibility(View.INVISIBLE);
        }

        // Depends on startsFromNotify already being set in onCreateView.
        setStepIcons(stepResult);
    }

    private void setStepIcons(int result) {
        String stepsForResult = Objects.requireNonNull(getMainActivity())
                .getString(R.string.stepper_steps_for_result, result);

        if (startsFromNotify) {
            // Only an exact "/ 5" substring in the formatted text is rewritten. If the resource
            // wording differs, the counter stays as formatted.
            stepsForResult = stepsForResult.replace("/ 5", "/ 3");
        }

        binding.resultSteps.setText(stepsForResult);

        int[] icons = {R.drawable.check_ok, R.drawable.check_shit};
        TextView[] stepViews = {
                binding.resultText1, binding.resultText2, binding.resultText3,
                binding.resultText4, binding.resultText5
        };

        for (int i = 0; i < stepViews.length; i++) {
            TextView stepView = stepViews[i];
            int iconRes = i < result ? icons[0] : icons[1];
            // The icon goes on the start side, so it follows the layout direction in right-to-left
            // locales.
            stepView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(getMainActivity(), iconRes), null, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ResultStepFragmentBinding.inflate(inflater, container, false);

        // A missing bundle or missing key gives 0 for both ints and false for the flag.
        int stepResult = getArguments() != null ? getArguments().getInt("STEPPER_RESULT", 0) : 0;
        int featureNumber = getArguments() != null ? getArguments().getInt("FEATURE_NUMBER", 0) : 0;
        startsFromNotify = getArguments() != null && getArguments().getBoolean("STEPPER_STARTS_FROM_NOTIFY", false);

        Category category = getCategory();

        int featureCount;

        // featureCount is the feature number that counts as the last one. A notification run
        // covers a single feature, and a normal run covers five.
        if (startsFromNotify) {
            totalSteps = 3;
            featureCount = 1;
        } else {
            totalSteps = 5;
            featureCount = 5;
        }

        bindStepIcon(category, stepResult);
        bindResultTexts(category, stepResult);

        // This runs after bindResultTexts because it overrides the button text set there. Example:
        // in a notification run, featureNumber 1 and stepResult 3 show Exit.
        if (featureNumber == featureCount && stepResult == totalSteps) {
            binding.resultStepButton.setText(R.string.exit);
        }

        // stepResult, featureNumber and featureCount are captured here. totalSteps is read from the field
        // when the button is clicked.
        binding.resultStepButton.setOnClickListener(
                view -> onNextClicked(stepResult, category, featureNumber, featureCount, view));

        return binding.getRoot();
    }

    @Override
    public ScreenOptions getScreenOptions() {
        return new ScreenOptions(true, false, true, false);
    }

    @Override
    public int getTitleRes() {
        return R.string.back;
    }
}
