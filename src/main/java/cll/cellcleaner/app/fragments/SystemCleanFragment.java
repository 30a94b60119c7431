/*
 * Shows how much junk each category holds and starts the cleaning flow. onCreateView binds the
 * layout, sets single-line category labels, attaches the guideline helper and fetches the junk
 * manager. onStart registers a listener under "junkPage" and onStop removes it. While the fragment
 * is added, each JunkStats delivered by that listener is posted to the UI thread, kept in sizes,
 * and rendered by updateSizeTexts, which converts megabytes to bytes and reveals the messengers
 * row. The start button hands off to MainActivity navigation, and the messengers row pushes the
 * details screen.
 */
package cll.cellcleaner.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics.RemoteConfigManager;
import app.clean.JunkScanner;
import app.cleaner.support.PermissionHelper;
import app.cleaner.support.SizeFormatter;
import app.cleaner.support.SpaceLayoutHelper;
import app.core.TerraSdk;

import base.BaseFragment;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import cll.cellcleaner.app.app.App;

import io.reactivex.disposables.Disposable;

import screens.SecondaryScreen;
import security.scan.JunkManager;

/**
 * The host activity must be a MainActivity and the application an App, because both are cast
 * without a check.
 */
public class SystemCleanFragment extends BaseFragment {

    @BindView(R.id.textView) @SuppressLint("NonConstantResourceId")
    TextView     cacheLabel;
    @BindView(R.id.textView1) @SuppressLint("NonConstantResourceId")
    TextView     residualLabel;
    @BindView(R.id.textView2) @SuppressLint("NonConstantResourceId")
    TextView     temporaryLabel;
    @BindView(R.id.textView3) @SuppressLint("NonConstantResourceId")
    TextView     garbageLabel;
    @BindView(R.id.imageButtonClean) @SuppressLint("NonConstantResourceId")
    Button       startButton;
    @BindView(R.id.casheText) @SuppressLint("NonConstantResourceId")
    TextView     cacheText;
    @BindView(R.id.residualText) @SuppressLint("NonConstantResourceId")
    TextView     residualText;
    @BindView(R.id.temporaryText) @SuppressLint("NonConstantResourceId")
    TextView     temporaryText;
    @BindView(R.id.garbageText) @SuppressLint("NonConstantResourceId")
    TextView     garbageText;
    @BindView(R.id.system_clean_messengers_group) @SuppressLint("NonConstantResourceId")
    ViewGroup    messengersGroup;
    @BindView(R.id.system_clean_messengers_label) @SuppressLint("NonConstantResourceId")
    TextView     messengersLabel;
    @BindView(R.id.system_clean_messengers_size) @SuppressLint("NonConstantResourceId")
    TextView     messengersSize;
    @BindView(R.id.busySystemMemory) @SuppressLint("NonConstantResourceId")
    TextView     busySystemText;
    @BindView(R.id.progressBarTopGuidelineJunk) @SuppressLint("NonConstantResourceId")
    Space        progressBarTopGuidelineJunk;
    @BindView(R.id.progressBarBottomGuidelineJunk) @SuppressLint("NonConstantResourceId")
    Space        progressBarBottomGuidelineJunk;
    @BindView(R.id.backgroundJunk) @SuppressLint("NonConstantResourceId")
    ImageView    backgroundJunk;

    private final SpaceLayoutHelper   guidelineHelper = new SpaceLayoutHelper();
    private       RemoteConfigManager remoteConfigManager;
    private       JunkManager junkManager;
    private       JunkScanner junkScanner;
    private       PermissionHelper            permissionHelper;
    private       Disposable scanTask;
    /**
     * Latest stats accepted by onSizesLoaded. It stays null until the first result, and
     * updateSizeTexts does nothing while it is null.
     */
    private JunkManager.JunkStats sizes;

    private Boolean                   falseBoolean       = false;
    private Boolean                   flagValue          = falseBoolean;

    private final Long messengersExtraSize = null;
    private final boolean started;

    public SystemCleanFragment() {
        started = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_system_clean, container, false);
        // Runs SystemCleanFragment_ViewBinding, which throws if any bound id is missing. It must
        // come before the field uses below.
        ButterKnife.bind(this, view);

        cacheLabel.setText(getFlatString(R.string.cache_string));
        residualLabel.setText(getFlatString(R.string.residual_string));
        temporaryLabel.setText(getFlatString(R.string.temp_string));
        garbageLabel.setText(getFlatString(R.string.garbage_string));

        // Paired with the detach in onDestroyView, which uses the same backgroundJunk view.
        guidelineHelper.attach(progressBarTopGuidelineJunk,progressBarBottomGuidelineJunk,backgroundJunk);
        remoteConfigManager = TerraSdk.getInstance().getSettings();
        junkManager = TerraSdk.getInstance().getManagerFactory().getJunkManager();
        // getApplicationContext() must be the App class; any other Application would throw
        // ClassCastException here.
        junkScanner = ((App) getContext().getApplicationContext()).getJunkScanner();
        permissionHelper = ((App) getContext().getApplicationContext()).getPermissionHelper();

        // INVISIBLE keeps the row's layout space while hiding it until updateSizeTexts shows it
        // with the first sizes.
        messengersGroup.setVisibility(View.INVISIBLE);
        startButton.setOnClickListener(this::onStartClicked);
        // The messengers row opens the junk details, where the messenger caches are measured.
        messengersGroup.setOnClickListener(v -> getNavigator().push(SecondaryScreen.create(SystemCleanDetailsFragment.class)));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resetState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key must match onStop's, or this listener is never removed, and differ from the home
        // screen's "junk", which it would replace.
        junkManager.addListener("junkPage", this::postSizesUpdate);
    }

    @Override
    public void onStop() {
        super.onStop();
        junkManager.removeListener("junkPage");
    }

    @Override
    public void onDestroy() {
        if (scanTask != null) {
            scanTask.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        guidelineHelper.detach(backgroundJunk);
    }

    private void resetState() {
    }

    /**
     * Does nothing if getActivity() is null. Otherwise, getActivity() must return a MainActivity.
     */
    private void onStartClicked(View view) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        // The second navigateTo argument is true only when a native ad is already loaded.
        // Otherwise an interstitial load starts and the "junk_cleaning_start" event is sent first.
        if (!activity.getAdsManager().isNativeLoaded()) {
            activity.getAdsManager().getInterstitialManager().loadInterstitial(false, null);
            TerraSdk.getInstance().getEventTracker().onAdEvent("junk_cleaning_start");
            activity.navigateTo("System_Id_String", false, null);
        } else {
            activity.navigateTo("System_Id_String", true, null);
        }
    }

    /**
     * Reached only through postSizesUpdate, so it runs on the UI thread.
     */
    private void onSizesLoaded(JunkManager.JunkStats sizes) {
        // Results arriving while getActivity() is null or isAdded() is false are dropped, and the previously
        // stored sizes stay in place.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        this.sizes = sizes;
        updateSizeTexts();
    }

    // Scan results arrive off the UI thread; apply them via the view's queue.
    private void postSizesUpdate(JunkManager.JunkStats sizes) {
        // cacheText is bound here because the listener exists only between onStart and onStop,
        // which fall inside the view's lifetime.
        cacheText.post(() -> onSizesLoaded(sizes));
    }

    private String getFlatString(int stringResId) {
        // Turns multi-line strings into one line, for example "Residual\nfiles" becomes "Residual
        // files".
        return getString(stringResId).replace("\n", " ");
    }

    /** JunkStats counts megabytes; SizeFormatter takes bytes. */
    private static final long MB = 1024L * 1024L;

    /**
     * Works from a local copy of the sizes field. Before any stats arrive, the texts keep their
     * layout defaults.
     */
    private void updateSizeTexts() {
        JunkManager.JunkStats sizes = this.sizes;
        if (sizes == null) {
            return;
        }

        // MB is a long, so each product is computed in long. For example, 3000 MB becomes
        // 3,145,728,000 bytes, which is beyond the int range.
        cacheText.setText(SizeFormatter.formatSizeSpanned(sizes.getCpu() * MB));
        residualText.setText(SizeFormatter.formatSizeSpanned(sizes.getJunk() * MB));
        temporaryText.setText(SizeFormatter.formatSizeSpanned(sizes.getMemory() * MB));
        garbageText.setText(SizeFormatter.formatSizeSpanned(sizes.getEnergy() * MB));
        // The total is the messengers extra size in bytes (or 0 when null) plus getTotal() in
        // bytes. For example, null and 15 MB show 15 MB.
        busySystemText.setText(SizeFormatter.formatSizeSpanned(
                (messengersExtraSize != null ? messengersExtraSize : 0L) + sizes.getTotal() * MB));
        // The messengers row becomes visible on the first stats that are shown and stays visible
        // afterwards.
        messengersGroup.setVisibility(View.VISIBLE);

        // A null extra size is shown in orange as "?". Otherwise the labels turn white and the
        // size is formatted directly, since it already counts bytes.
        if (messengersExtraSize == null) {
            messengersLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
            messengersSize.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
            messengersSize.setText("?");
        } else {
            messengersLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            messengersSize.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            messengersSize.setText(SizeFormatter.formatSizeSpanned(messengersExtraSize));
        }
    }

    @Override
    public int getTitleRes() {
        // Title resource that BaseFragment's host asks for through this override.
        return R.string.system_clean_string;
    }
}
