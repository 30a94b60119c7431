/*
 * Shows the current CPU temperature, a list of processes and a cooling button that appears only
 * when the device is overheated. A TemperatureManager from TerraSdk provides the process list once
 * in onViewCreated. It also pushes temperature updates to a listener that onStart registers under
 * "frost" and onStop removes. The cooling button logs an event and navigates to "frost_Id_String".
 * A SpaceLayoutHelper is attached to the guideline spaces and background in onCreateView and
 * detached in onDestroyView.
 */
package cll.cellcleaner.app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.billing.EncryptedPrefs;
import app.cleaner.support.SpaceLayoutHelper;
import app.core.TerraSdk;

import base.BaseFragment;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;

import com.bumptech.glide.Glide;
import com.lanbelix.sdk.notifications.ForegroundService;

import java.util.List;

import adapters.ProcessAdapter;

import items.CoolerProcess;

import security.scan.TemperatureManager;

public class FrostCpuFragment extends BaseFragment {

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.imageButtonCool)
    Button frostButton;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.temperature)
    TextView temperatureValue;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.coolingProgressBack)
    ImageView coolingProgressBack;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.progressBarTopGuidelineCooling)
    Space progressBarTopGuidelineCooling;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.progressBarBottomGuidelineCooling)
    Space progressBarBottomGuidelineCooling;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.backgroundCooling)
    ImageView backgroundCooling;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.temperatureText)
    TextView temperatureText;

    /**
     * Kept so Glide can be tied to this fragment's view when loading the background drawables.
     */
    private View rootView;
    /**
     * One helper per fragment instance; it is attached again on each onCreateView and detached in
     * onDestroyView.
     */
    private final SpaceLayoutHelper guidelineHelper = new SpaceLayoutHelper();
    private TemperatureManager temperatureManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cpu_frost, container, false);

        ButterKnife.bind(this, rootView);

        new EncryptedPrefs(requireActivity()).readBillingFlag();
        // The guideline helper is attached after binding because it needs the bound Space and
        // ImageView, and is detached again in onDestroyView.
        guidelineHelper.attach(
                progressBarTopGuidelineCooling,
                progressBarBottomGuidelineCooling,
                backgroundCooling
        );

        // Set here; onStart, onStop and onViewCreated use it without a null check, so they depend
        // on onCreateView having run.
        temperatureManager = TerraSdk.getInstance().getManagerFactory().getCoolManager();
        frostButton.setOnClickListener(this::onFrostButtonClick);

        return rootView;
    }

    /**
     * The list is found through requireView rather than a binding, so this must run after
     * onCreateView has returned, as it does from onViewCreated.
     */
    private void setupFrostList(List<CoolerProcess> processes) {
        ListView frostList = requireView().findViewById(R.id.frostList);

        frostList.setAdapter(new ProcessAdapter(requireContext(), processes));
    }

    /**
     * A detached fragment has no activity to navigate with, so the tap is ignored.
     */
    private void onFrostButtonClick(View view) {
        if (getActivity() == null) return;

        TerraSdk.getInstance().getEventTracker().onAdEvent("cpu_cooling_start");
        ((MainActivity) getActivity()).navigateTo("frost_Id_String", false, null);
    }

    /**
     * The float is joined directly to the degree sign, so 45.5 is shown as "45.5°". The overheated
     * flag alone decides whether the button shows and which text, colour and drawable are used.
     */
    private void updateTemperature(float temperature, boolean overheated) {
        temperatureValue.setText(temperature + "°");
        if (overheated) {
            // The cooling button is visible only in the overheated state and turns INVISIBLE
            // otherwise, keeping its layout space.
            frostButton.setVisibility(View.VISIBLE);
            temperatureText.setText(getString(R.string.overheated_temp_string));
            temperatureText.setTextColor(Color.parseColor("#FF541E"));
            Glide.with(rootView).load(R.drawable.overheated_back).into(coolingProgressBack);
            new Intent(getActivity(), ForegroundService.class).putExtra("temperature", true);
        } else {
            frostButton.setVisibility(View.INVISIBLE);
            temperatureText.setText(getString(R.string.normal_temp_string));
            temperatureText.setTextColor(ContextCompat.getColor(requireContext(), R.color.screen_text));
            Glide.with(rootView).load(R.drawable.action_progress_cool).into(coolingProgressBack);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Uses the key "frost", which onStop must pass to removeListener so updates stop once the
        // fragment stops.
        temperatureManager.addListener("frost", (temperature, overheated) ->
                updateTemperature(temperature, overheated));
    }

    @Override
    public void onStop() {
        super.onStop();

        temperatureManager.removeListener("frost");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches from the same background view the helper was attached to in onCreateView.
        guidelineHelper.detach(backgroundCooling);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the list once per view creation with the manager's current items; later
        // temperature updates do not refresh it.
        setupFrostList(temperatureManager.getCleanableItems());
    }

    @Override
    public int getTitleRes() {
        // Supplies the screen title resource to BaseFragment.
        return R.string.cooling_cpu_string;
    }
}
