/*
 * Shows the quick-scan stepper, whose four rows are clean junk, boost memory, system and battery.
 * The current step comes from AFTER_SCAN_STEPS in the params bundle and defaults to 4 when absent.
 * onCreateView shows how many steps are done and disables every row. updateStepStates then enables
 * the current row, styles it as active and marks the rows before it as done. The start button asks
 * the activity to run currentStep, the same value used here.
 */
package cll.cellcleaner.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cll.cellcleaner.app.R;

import base.BaseFragment;
import base.ScreenOptions;

public class AfterQuickScanFragment extends BaseFragment {

    @BindView(R.id.breaking_news)
    @SuppressLint("NonConstantResourceId")
    TextView scanStepsText;

    @BindView(R.id.boost_memory_step)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout boostMemory;

    @BindView(R.id.boost_memory_state)
    @SuppressLint("NonConstantResourceId")
    TextView boostState;

    @BindView(R.id.boost_memory_image)
    @SuppressLint("NonConstantResourceId")
    ImageView boostImage;

    @BindView(R.id.clean_junk_step)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout cleanJunk;

    @BindView(R.id.clean_junk_state)
    @SuppressLint("NonConstantResourceId")
    TextView cleanJunkState;

    @BindView(R.id.clean_junk_image)
    @SuppressLint("NonConstantResourceId")
    ImageView cleanJunkImage;

    @BindView(R.id.battery_step)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout battery;

    @BindView(R.id.battery_state)
    @SuppressLint("NonConstantResourceId")
    TextView batteryState;

    @BindView(R.id.battery_image)
    @SuppressLint("NonConstantResourceId")
    ImageView batteryImage;

    @BindView(R.id.system_step)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout system;

    @BindView(R.id.system_state)
    @SuppressLint("NonConstantResourceId")
    TextView systemState;

    @BindView(R.id.system_image)
    @SuppressLint("NonConstantResourceId")
    ImageView systemImage;

    @BindView(R.id.stepperStartButton)
    @SuppressLint("NonConstantResourceId")
    androidx.appcompat.widget.AppCompatButton startButton;

    /**
     * Remaining-steps count from the arguments, 4 through 1 for a known step, handed unchanged to
     * startQuickScanStep.
     */
    private int currentStep;

    // Steps count down: 4 is the first step (clean junk), 1 the last one (battery).
    private void updateStepStates(int steps) {
        // For example, 2 enables system, marks it active and marks clean junk and boost memory
        // done, leaving battery disabled. Step 4 only enables clean junk, without the active
        // style. A value outside 1 to 4 leaves every row disabled.
        switch (steps) {
            case 1:
                battery.setEnabled(true);
                markStepActive(battery, batteryImage);
                markStepDone(system, systemState, systemImage);
                markStepDone(cleanJunk, cleanJunkState, cleanJunkImage);
                markStepDone(boostMemory, boostState, boostImage);
                break;
            case 2:
                system.setEnabled(true);
                markStepActive(system, systemImage);
                markStepDone(cleanJunk, cleanJunkState, cleanJunkImage);
                markStepDone(boostMemory, boostState, boostImage);
                break;
            case 3:
                boostMemory.setEnabled(true);
                markStepActive(boostMemory, boostImage);
                markStepDone(cleanJunk, cleanJunkState, cleanJunkImage);
                break;
            case 4:
                this.cleanJunk.setEnabled(true);
                break;
        }
    }

    private void onStartClicked(View v) {
        getMainActivity().startQuickScanStep(currentStep);
    }

    /**
     * Uses the activity as context, so the fragment must be attached. The row's state text stays
     * as the layout sets it.
     */
    private void markStepActive(ConstraintLayout view, ImageView image) {
        view.setBackgroundResource(R.drawable.step_start_shape);
        image.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.step_start_icon));
    }

    // Converts the remaining steps into the number of finished steps.
    private void showScanSteps(int scanSteps) {
        // For example, 3 remaining gives 1 done; 4 and any other value give 0.
        switch (scanSteps) {
            case 1: scanSteps = 3; break;
            case 2: scanSteps = 2; break;
            case 3: scanSteps = 1; break;
            default: scanSteps = 0; break;
        }
        scanStepsText.setText(getString(R.string.breacking_news, scanSteps));
    }

    /**
     * Turns a finished row green with the success text, the done background and the done icon.
     */
    private void markStepDone(ConstraintLayout view, TextView text, ImageView image) {
        text.setText(R.string.scan_string_success);
        text.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.green_color_success));
        view.setBackgroundResource(R.drawable.step_done_shape);
        image.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.after_scan_done));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_after_quick_scan, container, false);
        ButterKnife.bind(this, v);
        int step = 4;
        if (getArguments() != null && getArguments().getBundle("params") != null) {
            Bundle params = getArguments().getBundle("params");
            step = params.getInt("AFTER_SCAN_STEPS", 4);
        }
        currentStep = step;
        showScanSteps(step);
        // Only later steps relabel the button; step 4 keeps the layout's own text.
        if (currentStep < 4) {
            startButton.setText(R.string.next_step);
        }
        startButton.setOnClickListener(view -> onStartClicked(view));
        // All rows are disabled first so that updateStepStates can enable just the current one.
        // Running these lines after it would disable that row again.
        this.cleanJunk.setEnabled(false);
        boostMemory.setEnabled(false);
        system.setEnabled(false);
        battery.setEnabled(false);
        updateStepStates(currentStep);
        return v;
    }

    @Override
    public ScreenOptions getScreenOptions() {
        return new ScreenOptions(true, true, false, false);
    }
}
