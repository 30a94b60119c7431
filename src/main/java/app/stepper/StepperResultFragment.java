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

import o1.StepperResultBinding;

import security.scan.ScanCategory;

import v1.BaseFragment;
import v1.ScreenOptions;

/**
 * Result screen for one stepper step. A full run has 5 steps and 5 features. A run started from a
 * notification has 3 steps and ends after feature 1.
 */
public class StepperResultFragment extends BaseFragment {


    private StepperResultBinding binding;

    /**
     * Set in onCreateView before any binding method reads it. The bind methods compare stepResult
     * against it.
     */
    private int totalSteps;

    private boolean startsFromNotify;

    private ScanCategory getCategory() {
        return (ScanCategory) requireArguments().getSerializable("id");
    }

    /**
     * Features go in a loop: JUNK, MEMORY, ENERGY, CPU, then back to JUNK. CPU and any other value
     * map to JUNK.
     */
    private ScanCategory nextCategory(ScanCategory current) {
        switch (current) {
            case JUNK:
                return ScanCategory.MEMORY;
            case MEMORY:
                return ScanCategory.ENERGY;
            case ENERGY:
                return ScanCategory.CPU;
            default:
                return ScanCategory.JUNK;
        }
    }

    private void onNextClicked(int stepResult, ScanCategory category, int stepNumber,
                               int featureN, View view) {
        // When steps remain in this feature, the same category goes on. Otherwise the run either
        // ends or moves to the next category.
        if (stepResult < totalSteps) {
            Objects.requireNonNull(getMainActivity()).onScanStepDone(category, stepResult, stepNumber);
        } else if (stepNumber == featureN) {
            // Last feature of the run: leave the stepper
            Objects.requireNonNull(getMainActivity()).onBackPressed();
        } else {
            // Shows the next category's result screen with the same stepNumber. Any change to the
            // feature count happens in the activity.
            Objects.requireNonNull(getMainActivity()).showResultFragment(nextCategory(category), stepNumber);
        }
    }

    private void bindStepIcon(ScanCategory category, int stepResult) {
        // A finished feature always shows the well-done icon, whatever its category.
        if (stepResult == totalSteps) {
            Glide.with(Objects.requireNonNull(getMainActivity()))
                    .load(R.drawable.well_done_step)
                    .into(binding.stepIcon);
            return;
        }

        switch (category) {
            case JUNK:
            case CPU:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.cache_for_aws)
                        .into(binding.stepIcon);
                break;
            case MEMORY:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.boost_for_aws)
                        .into(binding.stepIcon);
                break;
            case ENERGY:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.energy_step_icon)
                        .into(binding.stepIcon);
                break;
            default:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.well_done_step)
                        .into(binding.stepIcon);
        }
    }

    private void bindResultTexts(ScanCategory category, int stepResult) {
        String[] arrForText;
        switch (category) {
            case JUNK:
                binding.titleText.setText(R.string.cache_stepper_result_title);
                binding.progressText.setText(R.string.cache_progress);
                arrForText = Objects.requireNonNull(getMainActivity())
                        .getResources().getStringArray(R.array.cache_result_stepper_array);

                // When the feature is finished, the button names the next category in the
                // nextCategory order. JUNK's button points to memory.
                if (stepResult == totalSteps) {
                    binding.actionButton.setText(R.string.stepper_result_button_memory);
                    binding.progressText.setText(R.string.cache_stepper_finished);
                }

                binding.actionButton.setBackgroundResource(R.drawable.cache_clean_action_bg);
                break;
            case MEMORY:
                binding.titleText.setText(R.string.memory_stepper_result_title);
                binding.progressText.setText(R.string.memory_and_battery_progress);
                arrForText = Objects.requireNonNull(getMainActivity())
                        .getResources().getStringArray(R.array.memory_result_stepper_array);

                if (stepResult == totalSteps) {
                    binding.actionButton.setText(R.string.stepper_result_button_battery);
                    binding.progressText.setText(R.string.memory_stepper_finished);
                }

                binding.actionButton.setBackgroundResource(R.drawable.boost_action_bg);
                break;
            case ENERGY:
                binding.titleText.setText(R.string.battery_stepper_result_title);
                binding.progressText.setText(R.string.memory_and_battery_progress);
                arrForText = Objects.requireNonNull(getMainActivity())
                        .getResources().getStringArray(R.array.battery_result_stepper_array);

                if (stepResult == totalSteps) {
                    binding.actionButton.setText(R.string.stepper_result_button_cpu);
                    binding.progressText.setText(R.string.battery_stepper_finished);
                }

                binding.actionButton.setBackgroundResource(R.drawable.energy_action_bg);
                break;
            // Any category not listed above is shown as CPU.
            case CPU:
            default:
                binding.titleText.setText(R.string.cpu_stepper_result_title);
                binding.progressText.setText(R.string.cpu_progress);
                arrForText = Objects.requireNonNull(getMainActivity())
                        .getResources().getStringArray(R.array.cpu_result_stepper_array);

                if (stepResult == totalSteps) {
                    binding.actionButton.setText(R.string.stepper_result_button_cache);
                    binding.progressText.setText(R.string.cpu_stepper_finished);
                }

                binding.actionButton.setBackgroundResource(R.drawable.cool_action_bg);
        }

        // Each result array must hold at least five entries, or this throws
        // ArrayIndexOutOfBoundsException.
        binding.firstStepText.setText(arrForText[0]);
        binding.secondStepText.setText(arrForText[1]);
        binding.thirdStepText.setText(arrForText[2]);
        binding.fourthStepText.setText(arrForText[3]);
        binding.fifthStepText.setText(arrForText[4]);

        // A notification run has only 3 steps, so the last two rows are hidden. INVISIBLE keeps
        // their layout space.
        if (startsFromNotify) {
            binding.fourthStepText.setVisibility(View.INVISIBLE);
            binding.fifthStepText.setVisibility(View.INVISIBLE);
        }

        setStepIcons(stepResult);
    }

    private void setStepIcons(int result) {
        String stepsForResult = Objects.requireNonNull(getMainActivity())
                .getString(R.string.stepper_steps_for_result, result);

        if (startsFromNotify) {
            // Only works if the formatted string contains the literal "/ 5". Any other wording
            // leaves the count unchanged.
            stepsForResult = stepsForResult.replace("/ 5", "/ 3");
        }

        binding.stepsCountText.setText(stepsForResult);

        int[] icons = {R.drawable.check_ok, R.drawable.check_shit};
        TextView[] stepViews = {
                binding.firstStepText, binding.secondStepText, binding.thirdStepText,
                binding.fourthStepText, binding.fifthStepText
        };

        for (int i = 0; i < stepViews.length; i++) {
            TextView stepView = stepViews[i];
            // The first `result` rows get the check icon and the rest get the other one. With
            // result 2, rows 0 and 1 are checked and rows 2 to 4 are not. Hidden rows are still
            // set.
            int iconRes = i < result ? icons[0] : icons[1];
            stepView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(getMainActivity(), iconRes), null, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StepperResultBinding.inflate(inflater, container, false);

        int stepResult = getArguments() != null ? getArguments().getInt("STEPPER_RESULT", 0) : 0;
        int stepNumber = getArguments() != null ? getArguments().getInt("FEATURE_NUMBER", 0) : 0;
        // Must be read before the bind methods run, because bindResultTexts and setStepIcons
        // branch on it.
        startsFromNotify = getArguments() != null && getArguments().getBoolean("STEPPER_STARTS_FROM_NOTIFY", false);

        ScanCategory category = getCategory();

        int featureN;

        // A notification run is one feature of three steps. A normal run is five features of five
        // steps each.
        if (startsFromNotify) {
            totalSteps = 3;
            featureN = 1;
        } else {
            totalSteps = 5;
            featureN = 5;
        }

        bindStepIcon(category, stepResult);
        bindResultTexts(category, stepResult);

        // The last step of the last feature replaces the "next category" label with Exit, matching
        // the branch in onNextClicked that goes back.
        if (stepNumber == featureN && stepResult == totalSteps) {
            binding.actionButton.setText(R.string.exit);
        }

        // stepResult, stepNumber and featureN are captured here. totalSteps is read from the field
        // when the button is clicked.
        binding.actionButton.setOnClickListener(
                view -> onNextClicked(stepResult, category, stepNumber, featureN, view));

        return binding.getRoot();
    }

    @Override
    public ScreenOptions getToolbarConfig() {
        return new ScreenOptions(true, false, true, false);
    }

    @Override
    public int getTitleRes() {
        return R.string.back;
    }
}
