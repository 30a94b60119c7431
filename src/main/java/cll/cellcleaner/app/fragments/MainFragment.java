/*
 * Runs the cleaner's home screen: the tile buttons and the fast-clean animation open the memory,
 * junk, battery and app-manager flows through the host activity, and text under the tiles shows
 * used memory, junk size and estimated battery hours. ButterKnife fills the annotated views in
 * onCreateView before any manager is used. onStart registers named listeners on the junk and
 * energy managers and onStop removes them; each callback posts its work onto a view before
 * checking attachment. Widget requests enter through handleWidgetAction, and MemoryCleanFragment
 * toggles navigation through setCleaningState on the shared ScreenOptions.
 */
package cll.cellcleaner.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import apps.AppCategory;
import base.BaseFragment;
import base.ScreenOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.core2.FeatureFlags;

import app.core.TerraSdk;

import java.util.Objects;

import security.scan.MemoryBooster;
import security.scan.EnergyManager;
import security.scan.JunkManager;

import hub.CleanerServiceHub;
import screens.SecondaryScreen;

import app.cleaner.support.SizeFormatter;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Time of the last accepted tap in epoch milliseconds; starting at 0 lets the first tap pass
     * onClick's one-second guard.
     */
    private long lastClickTime = 0;

    @BindView(R.id.fast_clean_button)
    @SuppressLint("NonConstantResourceId")
    LottieAnimationView fastClean;
    @BindView(R.id.boost_button)
    @SuppressLint("NonConstantResourceId")
    View boostButton;
    @BindView(R.id.boost_info)
    @SuppressLint("NonConstantResourceId")
    TextView boostInfo;
    @BindView(R.id.cache_button)
    @SuppressLint("NonConstantResourceId")
    View cacheButton;
    @BindView(R.id.cache_info)
    @SuppressLint("NonConstantResourceId")
    TextView cacheInfo;
    @BindView(R.id.battery_button)
    @SuppressLint("NonConstantResourceId")
    View batteryButton;
    @BindView(R.id.battery_info)
    @SuppressLint("NonConstantResourceId")
    TextView batteryInfo;
    @BindView(R.id.cpu_button)
    @SuppressLint("NonConstantResourceId")
    View cpuButton;
    @BindView(R.id.cpu_info)
    @SuppressLint("NonConstantResourceId")
    TextView cpuInfo;
    private EnergyManager energyManager;
    /**
     * Latest junk totals, written by updateCacheInfo only while the fragment is attached and read
     * by showCacheInfo.
     */
    private JunkManager.JunkStats junkResult;
    private JunkManager junkManager;
    private Fragment childFragment;
    @BindView(R.id.fast_clean_text)
    @SuppressLint("NonConstantResourceId")
    TextView fastText;

    /**
     * Options handed to the host through getScreenOptions; setCleaningState changes navigation and
     * action on this same instance, so it is final.
     */
    private final ScreenOptions screenOptions = new ScreenOptions(true, true, true, true, 0, null);
    @BindView(R.id.boostGroup)
    @SuppressLint("NonConstantResourceId")
    Group boostGroup;
    @BindView(R.id.cleanGroup)
    @SuppressLint("NonConstantResourceId")
    Group cleanGroup;
    /**
     * Fetched again from the SDK's manager factory on every updateBoostInfo call.
     */
    private MemoryBooster memoryBooster;

    /**
     * Runs on the UI thread through batteryInfo.post and skips the update once the fragment has no
     * activity or isAdded() is false.
     */
    private void updateBatteryTime(int minutes) {
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            // Rounded to the nearest hour: 179 minutes gives 3 hours.
            int hours = Math.round(minutes / 60f);
            setHoursText(hours, batteryInfo);
        }
    }

    /**
     * Energy listener callback registered in onStart; the estimate argument is not read, and only
     * minutes travel on to updateBatteryTime.
     */
    private void onBatteryUpdate(EnergyManager.EnergyEstimate estimate, int minutes) {
        batteryInfo.post(() -> updateBatteryTime(minutes));
    }

    /**
     * If the fragment has left by the time the posted task runs, the stats are dropped and
     * junkResult keeps its previous value.
     */
    private void updateCacheInfo(JunkManager.JunkStats result) {
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            junkResult = result;
            showCacheInfo();
        }
    }

    /**
     * Junk listener callback registered in onStart; it only queues updateCacheInfo on cacheInfo's
     * message queue.
     */
    private void onJunkUpdate(JunkManager.JunkStats result) {
        cacheInfo.post(() -> updateCacheInfo(result));
    }

    /**
     * Picks one of three hour suffixes from the digits of hour and writes hour plus that suffix,
     * with newlines turned into spaces, into tv. Up to 20 the whole number decides: 1 takes
     * one_hour_string, 2 to 4 take from_two_to_four_hours_string, and everything else, 11 to 14
     * included, takes energy_hours_string. From 21 to 100 only the last digit decides, so 21 takes
     * one_hour_string, 23 the two-to-four form and 25 energy_hours_string. Above 100 the method
     * returns and tv keeps its old text.
     */
    @SuppressLint("SetTextI18n")
    private void setHoursText(int hour, TextView tv) {
        String baseText;
        if (hour > 20) {
            if (hour > 20 && hour <= 100) {
                switch (hour % 10) {
                    case 1:
                        baseText = hour + replaceNewlines(getString(R.string.one_hour_string));
                        break;
                    case 2:
                    case 3:
                    case 4:
                        baseText = hour + replaceNewlines(getString(R.string.from_two_to_four_hours_string));
                        break;
                    default:
                        baseText = hour + replaceNewlines(getString(R.string.energy_hours_string));
                        break;
                }
            } else {
                return;
            }
        } else {
            // For 0 to 20, hour % 100 equals hour itself, so 0 lands in the default branch.
            switch (hour % 100) {
                case 1:
                    baseText = hour + replaceNewlines(getString(R.string.one_hour_string));
                    break;
                case 2:
                case 3:
                case 4:
                    baseText = hour + replaceNewlines(getString(R.string.from_two_to_four_hours_string));
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    baseText = hour + replaceNewlines(getString(R.string.energy_hours_string));
                    break;
                default:
                    baseText = hour + replaceNewlines(getString(R.string.energy_hours_string));
                    break;
            }
        }
        tv.setText(baseText);
    }

    /**
     * Flattens multi-line resource strings so the number and suffix read as one line: a newline
     * becomes a single space.
     */
    private String replaceNewlines(String text) {
        return text.replace("\n", " ");
    }

    /**
     * The toolbar title is set even when no page matches, as for energy_saving_string; only the
     * three mapped titles push a SecondaryScreen.
     */
    private void openFeature(int featureTitle) {
        if (getActivity() != null) {
            getHostActivity().setToolbarTitle(featureTitle);
            // The tool's own page opens over the home screen (the battery saver's through
            // openWidgetTool); its button runs the tool.
            Class<? extends Fragment> page = featureTitle == R.string.system_clean_string ? SystemCleanFragment.class
                    : featureTitle == R.string.optimization_string ? MemoryCleanFragment.class
                    : featureTitle == R.string.cooling_cpu_string ? FrostCpuFragment.class : null;
            if (page != null) {
                getNavigator().push(SecondaryScreen.create(page));
            }
        }
    }

    /**
     * Asks before closing the widget. The positive slot shows the dialog_negative_string text and
     * the negative slot the dialog_positive_string text. onCloseDialogClick acts only on
     * BUTTON_NEGATIVE, so the button labelled with dialog_positive_string is the one that stops
     * the service.
     */
    private void showCloseDialog() {
        DialogInterface.OnClickListener dialogOnClickListener = MainFragment::onCloseDialogClick;
        new AlertDialog.Builder(Objects.requireNonNull(getActivity()), R.style.AlertDialogTheme)
                .setMessage(getResources().getString(R.string.dialog_sure_string))
                .setPositiveButton(getResources().getString(R.string.dialog_negative_string), dialogOnClickListener)
                .setNegativeButton(getResources().getString(R.string.dialog_positive_string), dialogOnClickListener).show();
    }

    /**
     * Offers to restart the widget; here onTurnOnDialogClick acts only on BUTTON_POSITIVE.
     * Objects.requireNonNull throws if the fragment has no activity, and showWidgetDialog checks
     * isAdded before calling.
     */
    private void showTurnOnDialog() {
        DialogInterface.OnClickListener dialogOnClickListener = MainFragment::onTurnOnDialogClick;
        new AlertDialog.Builder(Objects.requireNonNull(getActivity()), R.style.AlertDialogTheme)
                .setMessage(getResources().getString(R.string.dialog_turn_on_text))
                .setPositiveButton(getResources().getString(R.string.dialog_positive_string), dialogOnClickListener)
                .setNegativeButton(getResources().getString(R.string.dialog_negative_string), dialogOnClickListener).show();
    }

    /**
     * Reads used memory synchronously, e.g. 2048 becomes 2048, the total_mb unit, then the
     * lowercased busy text; in this class it runs only from onCreateView.
     */
    @SuppressLint("SetTextI18n")
    private void updateBoostInfo() {
        memoryBooster = TerraSdk.getInstance().getManagerFactory().getMemoryBooster();
        long memoryTotal = memoryBooster.getUsedMemoryMb();
        String memoryUnit = getString(R.string.total_mb);
        String busyMemory = getString(R.string.busy_system_string);
        boostInfo.setText(memoryTotal + " " + memoryUnit + " " + busyMemory.toLowerCase());
    }

    @SuppressLint("SetTextI18n")
    private void showCacheInfo() {
        // JunkStats counts megabytes; SizeFormatter takes bytes.
        long junkSize = junkResult.getTotal() * 1024L * 1024L;
        String sizeText = String.valueOf(SizeFormatter.formatSizeSpanned(junkSize));
        String busySystemString = getString(R.string.busy_system_string).toLowerCase();
        cacheInfo.setText(sizeText + " " + busySystemString);
    }

    /**
     * Being static, it uses only the SDK singleton and no fragment state. On the positive button
     * it logs the event, clears the widget-started flag and starts the foreground service if it is
     * not running; other buttons do nothing.
     */
    private static void onTurnOnDialogClick(DialogInterface dialog, int id) {
        switch (id) {
            // yes button
            case DialogInterface.BUTTON_POSITIVE:
                TerraSdk.getInstance().getEventTracker().onAdEvent("widget_opened_again");
                TerraSdk.getInstance().setWidgetStarted(false);
                refreshWidget();
                break;
        }
    }

    /**
     * On BUTTON_NEGATIVE it logs widget_closed, stops the foreground service and sets the
     * widget-started flag to true; with the flag true, showWidgetDialog later offers the turn-on
     * dialog instead of starting the service.
     */
    private static void onCloseDialogClick(DialogInterface dialog, int id) {
        switch (id) {
            case DialogInterface.BUTTON_NEGATIVE:
                TerraSdk.getInstance().getEventTracker().onAdEvent("widget_closed");
                TerraSdk.getInstance().stopForegroundService();
                TerraSdk.getInstance().setWidgetStarted(true);
                break;
        }
    }

    private static void refreshWidget() {
        TerraSdk.getInstance().startForegroundServiceIfNotRunning();
    }

    /**
     * Maps widget ids to tool titles for openFeature. close shows the close dialog, and unknown
     * ids, including openWidgetTool's names such as Memory, are ignored here. Because equals is
     * called on the literals, a null id falls through to the final return.
     */
    private void onWidgetAction(String buttonId) {
        int idTitle;
        if ("clean1".equals(buttonId)) {
            idTitle = R.string.system_clean_string;
        } else if ("boost1".equals(buttonId)) {
            idTitle = R.string.optimization_string;
        } else if ("cpu1".equals(buttonId)) {
            idTitle = R.string.cooling_cpu_string;
        } else if ("battery1".equals(buttonId)) {
            idTitle = R.string.energy_saving_string;
        } else if ("close".equals(buttonId)) {
            showCloseDialog();
            return;
        } else {
            return;
        }
        openFeature(idTitle);
    }

    /**
     * Views are made INVISIBLE, not GONE, so the layout keeps their space; nothing in this class
     * shows them again.
     */
    private void hideInfoViews() {
        // Hide texts and groups when fast clean is unavailable
        if (!FeatureFlags.getInstance().isPaid()) {
            boostInfo.setVisibility(View.INVISIBLE);
            cacheInfo.setVisibility(View.INVISIBLE);
            cpuInfo.setVisibility(View.INVISIBLE);
            batteryInfo.setVisibility(View.INVISIBLE);
            fastText.setVisibility(View.INVISIBLE);
            cleanGroup.setVisibility(View.INVISIBLE);
            boostGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the widget is not marked as started, the service starts one second later. Otherwise the
     * dialog is shown only if isAdded() is true and isDetached() is false.
     */
    private void showWidgetDialog() {
        // Logs show_widget on every view creation, whichever branch follows.
        TerraSdk.getInstance().getEventTracker().onAdEvent("show_widget");
        if (!TerraSdk.getInstance().isWidgetStarted()) {
            // The no-arg Handler posts to the creating thread's looper; refreshWidget starts the
            // service only if it is not running.
            new Handler().postDelayed(MainFragment::refreshWidget, 1000);
        } else if (isAdded() && !isDetached()) {
            // Widget hook: offer to restart widget if it's closed
            showTurnOnDialog();
        }
    }

    /**
     * Entry point for widget requests: dismisses the hub, maps close_widget to close, then runs
     * both routers on the same id. battery1 sets the energy title in onWidgetAction and opens the
     * battery saver in openWidgetTool; close shows the dialog and matches no tool case; Memory
     * passes onWidgetAction untouched before openWidgetTool forwards boost1. requireActivity
     * throws when detached, and a null id throws NullPointerException at openWidgetTool's string
     * switch.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    public void handleWidgetAction(String buttonId) {
        CleanerServiceHub.from(requireActivity()).dismiss();
        if ("close_widget".equals(buttonId)) buttonId = "close";
        onWidgetAction(buttonId);
        openWidgetTool(buttonId);
    }

    /**
     * The widget sends its tools' names: each opens the tool's own page (Memory, Junk and Cpu as
     * boost1, clean1 and cpu1 through onWidgetAction's openFeature, Energy the battery saver's).
     * The notices Battery, Boost, Clean and AppsManager open the tool their home tile opens.
     */
    private void openWidgetTool(String action) {
        switch (action) {
            case "Memory":
                onWidgetAction("boost1");
                break;
            case "Junk":
                onWidgetAction("clean1");
                break;
            case "Cpu":
                onWidgetAction("cpu1");
                break;
            case "Boost":
                getHostActivity().navigateTo("memory_Id_String", true, null);
                break;
            case "Clean":
                getHostActivity().navigateTo("System_Id_String", true, null);
                break;
            case "Energy": case "Battery": case "battery1":
                getHostActivity().showCleanFragment();
                break;
            case "AppsManager":
                CleanerServiceHub.from(requireActivity()).showAppsScanning(AppCategory.Companion.all());
                break;
        }
    }

    /**
     * Called by MemoryCleanFragment with true when cleaning starts and false when it ends.
     * Navigation is disabled only while cleaning, the action is reset to none in both cases, and
     * then the host redraws its back arrow from the changed options.
     */
    public void setCleaningState(boolean cleaning) {
        screenOptions.setNavigationEnabled(!cleaning);
        screenOptions.setAction(0, null);
        getHostActivity().refreshBackArrow();
    }

    @Override
    @SuppressLint("UseRequireInsteadOfGet")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        // Needs the views bound first. The managers are fetched here, before onStart registers
        // listeners on them.
        showWidgetDialog();
        hideInfoViews();
        this.junkManager = TerraSdk.getInstance().getManagerFactory().getJunkManager();
        this.energyManager = TerraSdk.getInstance().getManagerFactory().getEnergyManager();
        updateBoostInfo();
        fastClean.setAnimation(R.raw.rocket_move_slow);
        fastClean.playAnimation();
        fastClean.setRepeatCount(LottieDrawable.INFINITE);
        boostButton.setOnClickListener(this);
        batteryButton.setOnClickListener(this);
        cacheButton.setOnClickListener(this);
        cpuButton.setOnClickListener(this);
        fastClean.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (childFragment != null) {
            childFragment.onResume();
        }
    }

    @Override
    public ScreenOptions getScreenOptions() {
        return screenOptions;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onStart() {
        super.onStart();
        // Listeners are keyed by name, and onStop removes them by the same keys; the names must
        // match in both places.
        energyManager.addListener("energyClean", this::onBatteryUpdate);
        junkManager.addListener("junk", this::onJunkUpdate);
    }

    @Override
    public void onStop() {
        super.onStop();
        junkManager.removeListener("junk");
        energyManager.removeListener("energyClean");
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Taps within 1000 ms of the last accepted tap are ignored: after one at 10000, a tap at
        // 10500 returns and one at 11000 passes.
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        // The interstitial load starts for every accepted tap, before the id is checked, so it
        // also runs for a locked fast clean or an unknown view.
        getHostActivity().loadActionInterstitial();
        String event;
        // The cpu tile opens the app manager rather than a cpu page. Each branch sets event, so
        // the tracker call after the switch logs one name; branches that return log nothing.
        switch (view.getId()) {
            case R.id.boost_button:
                getHostActivity().navigateTo("memory_Id_String", true, null);
                event = "boost_tap";
                break;
            case R.id.cache_button:
                getHostActivity().navigateTo("System_Id_String", true, null);
                event = "caching_tap";
                break;
            case R.id.battery_button:
                getHostActivity().showCleanFragment();
                event = "battery_tap";
                break;
            case R.id.cpu_button:
                CleanerServiceHub.from(requireActivity()).showAppsScanning(AppCategory.Companion.all());
                event = "app_manager_tap";
                break;
            case R.id.fast_clean_button:
                // Without the paid flag the rocket does nothing and logs nothing, in line with
                // hideInfoViews hiding its text.
                if (FeatureFlags.getInstance().isPaid()) {
                    getHostActivity().navigateTo("System_Id_String", true, null);
                    event = "fast_clean_tap";
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        TerraSdk.getInstance().getEventTracker().onAdEvent(event);
    }
}
