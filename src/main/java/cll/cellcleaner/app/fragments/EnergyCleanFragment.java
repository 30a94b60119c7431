/*
 * Shows three energy-saving mode buttons, each with an estimated number of hours, and a progress
 * ring coloured by how the remaining minutes compare with those estimates. An EnergyManager from
 * TerraSdk sends estimates to a listener that onStart registers under "energyCleanFrag" and onStop
 * removes. Each callback is posted onto a view, so updateEnergyEstimate runs on the UI thread. A
 * tapped mode is stored in the static selectedMode and passed to startEnergyMode. That method
 * either asks for permission or logs an event and navigates with the mode; onResume retries a
 * stored mode once permission exists.
 */
package cll.cellcleaner.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.TerraSdk;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;

import security.scan.EnergyManager;

import base.BaseFragment;
import base.ScreenOptions;

import app.core2.FeatureFlags;

public class EnergyCleanFragment extends BaseFragment implements View.OnClickListener {

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.backgroundEnergy)
    ImageView backgroundEnergy;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.normalHourText)
    TextView normalHourText;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ultraHourText)
    TextView ultraHourText;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.extremeHourText)
    TextView extremeHourText;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.hoursWork)
    TextView hoursWork;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.energy_question_text)
    TextView questionText;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.energyNormalButton)
    AppCompatImageView normalButton;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.energyExtremeButton)
    AppCompatImageView extremeButton;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.energyUltraButton)
    AppCompatImageView ultraButton;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.energyProgressBack)
    ProgressBar energyBack;
    /**
     * Set in onCreateView; onStart and onStop use it without a null check, so they rely on the
     * view having been created first.
     */
    private EnergyManager energyManager;
    /**
     * Time in milliseconds of the last accepted tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    /**
     * Static, so a mode picked before the permission prompt outlives this fragment instance and is
     * retried in onResume once permission is granted.
     */
    protected static String selectedMode;

    /**
     * Starts as GREEN, so the ring drawn in onStart shows green at 25 before any estimate arrives.
     */
    private EnergyLevel currentLevel = EnergyLevel.GREEN;

    private enum EnergyLevel {
        RED, YELLOW, GREEN
    }

    /**
     * Views must be bound before the click listeners and applyHourVisibility use them, because the
     * fields stay null until ButterKnife.bind runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_energy_clean, container, false);
        ButterKnife.bind(this, view);

        energyManager = TerraSdk.getInstance().getManagerFactory().getEnergyManager();

        normalButton.setOnClickListener(this);
        extremeButton.setOnClickListener(this);
        ultraButton.setOnClickListener(this);

        applyHourVisibility();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        // selectedMode is cleared once navigation happens, so a mode is started at most once after
        // a permission grant; if permission is still missing, nothing happens here.
        super.onResume();
        if (energyManager != null) {
            if (energyManager.hasPermission() && selectedMode != null) {
                startEnergyMode(selectedMode);
            }
        }


    }

    @Override
    public ScreenOptions getScreenOptions() {
        return new ScreenOptions(true, true, true, true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The callback is posted through normalHourText so the view updates run on the UI thread,
        // whatever thread the manager calls from.
        energyManager.addListener("energyCleanFrag", (estimate, minutes) ->
                normalHourText.post(() -> {
                    updateEnergyEstimate(estimate, minutes);
                }));

        // Draws the level reached so far; each new estimate redraws the ring.
        updateProgressDrawable();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Must use the same key as addListener in onStart, or the listener keeps firing after the
        // fragment stops.
        energyManager.removeListener("energyCleanFrag");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Ignore repeated taps within one second
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }

        // Only accepted taps update the timestamp, so the one-second window counts from the last
        // tap that went through.
        lastClickTime = System.currentTimeMillis();

        String mode;
        // Each button id maps to a mode string; any other id returns before selectedMode is
        // touched.
        switch (v.getId()) {
            case R.id.energyNormalButton:
                mode = "normal";
                break;
            case R.id.energyUltraButton:
                mode = "ultra";
                break;
            case R.id.energyExtremeButton:
                mode = "extreme";
                break;
            default:
                return;
        }

        // Stored before starting so the choice survives if startEnergyMode has to leave for the
        // permission prompt.
        selectedMode = mode;

        startEnergyMode(mode);
    }

    private void startEnergyMode(String mode) {
        // The host must be a MainActivity for the ads manager and navigateTo; a detached fragment
        // gets null and does nothing.
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;

        // Preloads the interstitial unless ads are off, before checking permission, so it runs
        // on both paths.
        if (!activity.getAdsManager().isNativeLoaded()) {
            activity.getAdsManager().getInterstitialManager().loadInterstitial(false, null);
        }

        if (!energyManager.hasPermission()) {
            // Without permission the mode stays in selectedMode and is retried from onResume after
            // the user returns.
            energyManager.requestPermission(getActivity());
        } else {
            // Cleared before navigating so a later onResume does not start the same mode again.
            selectedMode = null;
            // The event name carries the mode, for example "energy_saving_ultra".
            TerraSdk.getInstance().getEventTracker().onAdEvent("energy_saving_" + mode);
            Bundle bundle = new Bundle();
            bundle.putString("mode", mode);
            // The destination reads the chosen mode from the bundle key "mode".
            activity.navigateTo("energy_Id_String", false, bundle);
        }
    }

    /**
     * INVISIBLE hides the hour labels but keeps their layout space; nothing here shows them again,
     * so paid users see them as the layout defines them.
     */
    private void applyHourVisibility() {
        if (!FeatureFlags.getInstance().isPaid()) {
            hoursWork.setVisibility(View.INVISIBLE);
            normalHourText.setVisibility(View.INVISIBLE);
            ultraHourText.setVisibility(View.INVISIBLE);
            extremeHourText.setVisibility(View.INVISIBLE);
            questionText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns early when detached, because getString and requireContext below need an attached
     * fragment.
     */
    private void updateEnergyEstimate(EnergyManager.EnergyEstimate estimate, int minutes) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Rounded to the nearest hour: 119 minutes gives 2.
        setHoursText(Math.round(estimate.getNormalMinutes() / 60f), normalHourText);
        setHoursText(Math.round(estimate.getUltraMinutes() / 60f), ultraHourText);
        setHoursText(Math.round(estimate.getExtremeMinutes() / 60f), extremeHourText);
        setHoursText(Math.round(minutes / 60f), hoursWork);

        // Визначення рівня енергії
        if (minutes <= estimate.getNormalMinutes()) {
            currentLevel = EnergyLevel.GREEN;
        } else if (minutes <= estimate.getUltraMinutes()) {
            currentLevel = EnergyLevel.YELLOW;
        } else if (minutes <= estimate.getExtremeMinutes()) {
            currentLevel = EnergyLevel.RED;
        } else return;
        updateProgressDrawable();


    }


    @SuppressLint("SetTextI18n")
    private void setHoursText(int hours, TextView textView) {
        String text;

        if (hours <= 20) {
            // Перевірка на 1 (окремо для 11-14)
            if (hours % 100 == 1) {
                text = hours + stripNewlines(getString(R.string.one_hour_string));
            } else if (hours % 100 >= 2 && hours % 100 <= 4) {
                text = hours + stripNewlines(getString(R.string.from_two_to_four_hours_string));
            } else if (hours % 100 >= 11 && hours % 100 <= 14) {
                text = hours + stripNewlines(getString(R.string.energy_hours_string));
            } else {
                text = hours + stripNewlines(getString(R.string.energy_hours_string));
            }
        } else if (hours > 20 && hours <= 100) {
            // Перевірка на 1 (для інших форм множини)
            if (hours % 10 == 1) {
                text = hours + stripNewlines(getString(R.string.one_hour_string));
            } else if (hours % 10 >= 2 && hours % 10 <= 4) {
                text = hours + stripNewlines(getString(R.string.from_two_to_four_hours_string));
            } else {
                text = hours + stripNewlines(getString(R.string.energy_hours_string));
            }
        } else {
            return;
        }

        textView.setText(text);
    }

    /**
     * Replaces every newline in the resource text with a space, so the number and word stay on one
     * line.
     */
    private String stripNewlines(String text) {
        return text.replace("\n", " ");
    }

    /**
     * Sets both the drawable and the fill: GREEN 25, YELLOW 50, RED 95. requireContext throws when
     * detached, which updateEnergyEstimate guards against before calling.
     */
    private void updateProgressDrawable() {
        switch (currentLevel) {
            case GREEN:
                energyBack.setProgressDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.circle_shape_green));
                energyBack.setProgress(25);
                break;
            case YELLOW:
                energyBack.setProgressDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.circle_shape_yellow));
                energyBack.setProgress(50);
                break;
            case RED:
                energyBack.setProgressDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.circle_shape_red));
                energyBack.setProgress(95);
                break;
        }
    }

}
