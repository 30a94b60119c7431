/*
 * Builds the screen shown before a category's stepper starts. It reads the Category from the
 * arguments and picks an image, a title, four label lines and a styled button for that category.
 * It then wires the button to open the stepper. onCreateView drives the whole flow: it inflates
 * the binding first because loadIcon and bindStepperTexts write into it. It then copies
 * FEATURE_NUMBER into a new bundle that the click handler forwards. On a tap, the main activity
 * navigates to the screen keyed by getCategoryKey and step 1 is logged.
 */
package app.stepper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cll.cellcleaner.app.R;

import com.bumptech.glide.Glide;

import java.util.Objects;

import viewbinding.PreStepFragmentBinding;

import security.scan.Category;

import base.BaseFragment;
import base.ScreenOptions;

import app.cleaner.support.StepperEvents;

public class StepperIntroFragment extends BaseFragment {


    /**
     * Set in onCreateView and read by loadIcon and bindStepperTexts, so both helpers must run
     * after the inflate call.
     */
    private PreStepFragmentBinding binding;

    private Category getCategory() {
        // Requires arguments holding a Category under "id". requireArguments throws when there
        // are none, and a null category makes the later switches throw.
        return (Category) requireArguments().getSerializable("id");
    }

    private void launchStepper(Category category, Bundle bundle, View view) {
        // Navigation is requested before the event is logged. The logged step is always 1 because
        // this screen comes before the first step of the category.
        Objects.requireNonNull(getMainActivity()).navigateTo(getCategoryKey(category), false, bundle);
        StepperEvents.logStepper(category, 1);
    }

    private void loadIcon(Category category) {
        // JUNK and CPU share one image and ENERGY has its own. Every other value, MEMORY among
        // them, falls to the default image.
        switch (category) {
            case JUNK:
            case CPU:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.cache_for_aws)
                        .into(binding.preStepImage);
                break;
            case ENERGY:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.energy_step_icon)
                        .into(binding.preStepImage);
                break;
            default:
                Glide.with(Objects.requireNonNull(getMainActivity()))
                        .load(R.drawable.boost_for_aws)
                        .into(binding.preStepImage);
        }
    }

    private void bindStepperTexts(Category category) {
        String[] arrayForLabel;
        // Each branch sets the title, the label array, the button text and the button background
        // together. JUNK, MEMORY and ENERGY are explicit, and any other value, such as CPU, gets
        // the CPU texts.
        switch (category) {
            case JUNK:
                binding.preStepTitle.setText(R.string.cache_stepper_main_title);
                arrayForLabel = Objects.requireNonNull(getMainActivity()).getResources().getStringArray(R.array.cache_main_array);
                binding.preStepButton.setText(getMainActivity().getString(R.string.stepper_result_button_cache));
                binding.preStepButton.setBackgroundResource(R.drawable.cache_clean_action_bg);
                break;
            case MEMORY:
                binding.preStepTitle.setText(R.string.memory_stepper_main_title);
                arrayForLabel = Objects.requireNonNull(getMainActivity()).getResources().getStringArray(R.array.memory_main_array);
                binding.preStepButton.setText(getMainActivity().getString(R.string.stepper_result_button_memory));
                binding.preStepButton.setBackgroundResource(R.drawable.boost_action_bg);
                break;
            case ENERGY:
                binding.preStepTitle.setText(R.string.battery_stepper_main_title);
                arrayForLabel = Objects.requireNonNull(getMainActivity()).getResources().getStringArray(R.array.battery_main_array);
                binding.preStepButton.setText(getMainActivity().getString(R.string.stepper_result_button_battery));
                binding.preStepButton.setBackgroundResource(R.drawable.energy_action_bg);
                break;
            default:
                binding.preStepTitle.setText(R.string.cpu_stepper_main_title);
                arrayForLabel = Objects.requireNonNull(getMainActivity()).getResources().getStringArray(R.array.cpu_main_array);
                binding.preStepButton.setText(getMainActivity().getString(R.string.stepper_result_button_cpu));
                binding.preStepButton.setBackgroundResource(R.drawable.cool_action_bg);
        }

        // The chosen resource array must hold at least four entries, or indexing throws
        // ArrayIndexOutOfBoundsException. Entries past the fourth are ignored.
        binding.preStepText1.setText(arrayForLabel[0]);
        binding.preStepText2.setText(arrayForLabel[1]);
        binding.preStepText3.setText(arrayForLabel[2]);
        binding.preStepText4.setText(arrayForLabel[3]);
    }

    // Key under which the main activity opens the stepper screen for the category
    private String getCategoryKey(Category category) {
        // CPU has its own key. ENERGY and any value not listed fall to the default key.
        switch (category) {
            case JUNK:
                return "System_Id_String";
            case MEMORY:
                return "memory_Id_String";
            case CPU:
                return "frost_Id_String";
            default:
                return "energy_Id_String";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PreStepFragmentBinding.inflate(inflater, container, false);

        // A missing argument bundle or a missing key both give 0. The value is not checked here,
        // only passed on.
        int featureNumber = getArguments() != null ? getArguments().getInt("FEATURE_NUMBER", 0) : 0;
        Category category = getCategory();

        loadIcon(category);
        bindStepperTexts(category);

        // The fresh bundle carries only FEATURE_NUMBER. The Category is not put in it and reaches
        // navigateTo only as the key from getCategoryKey.
        Bundle stepperBundle = new Bundle();
        stepperBundle.putInt("FEATURE_NUMBER", featureNumber);

        // category and stepperBundle are captured once here, so every tap navigates with the same
        // values.
        binding.preStepButton.setOnClickListener(view -> launchStepper(category, stepperBundle, view));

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
