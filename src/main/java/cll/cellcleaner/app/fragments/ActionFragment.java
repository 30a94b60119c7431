/*
 * Runs one optimization action, chosen by the "id" argument, behind a nine-second progress ring
 * with four checklist rows. The actions are cooling through TemperatureManager, junk scanning, an
 * energy mode, or a memory boost. onCreateView themes the screen, stores in pendingAction a task
 * that runs the matching manager and then finishAction, and starts the ring. One second after the
 * ring ends, pendingAction runs. finishAction shows an interstitial or goes straight on, and
 * navigateToResult then picks the quick-scan stepper, the result interstitial for unpaid users, or
 * the cleanup result for paid ones. Back press, the cancel dialog and the pause/resume lifecycle
 * share the animator, dialog and finishPosted state to hold back or abandon that path.
 */
package cll.cellcleaner.app.fragments;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import app.ads.InterstitialLoader;
import app.cleaner.support.DialogFactory;
import app.billing.EncryptedPrefs;
import app.core.TerraSdk;

import butterknife.BindView;
import butterknife.ButterKnife;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Objects;

import navigation.BackPressHandler;

import security.scan.MemoryBooster;
import security.scan.EnergyManager;
import security.scan.JunkManager;
import security.scan.Category;
import security.scan.TemperatureManager;

import base.BaseFragment;
import base.ScreenOptions;

import app.core2.FeatureFlags;

/**
 * Consumes back presses through BackPressHandler. The bound view fields below are filled and
 * cleared by ActionFragment_ViewBinding.
 */
public class ActionFragment extends BaseFragment implements BackPressHandler {

    /**
     * Ring driven from 0 to 100 by progressAnimator; its centre text comes from formatPercent.
     */
    @BindView(R.id.actionProgressBar)
    @SuppressLint("NonConstantResourceId")
    CircularProgressIndicator actionProgressBar;

    @BindView(R.id.backgroundAction)
    @SuppressLint("NonConstantResourceId")
    ImageView backgroundAction;

    /**
     * Looping background animation behind the ring, paused and resumed together with the four
     * check views.
     */
    @BindView(R.id.actionProgressBack)
    @SuppressLint("NonConstantResourceId")
    LottieAnimationView progressBarBack;

    @BindView(R.id.action_text_1)
    @SuppressLint("NonConstantResourceId")
    TextView actionText1;

    /**
     * Each check loops its initial animation until showCheckForProgress swaps in the one-shot
     * finish animation once progress passes that row's threshold.
     */
    @BindView(R.id.action_check_1)
    @SuppressLint("NonConstantResourceId")
    LottieAnimationView check1;

    @BindView(R.id.action_text_2)
    @SuppressLint("NonConstantResourceId")
    TextView actionText2;

    @BindView(R.id.action_check_2)
    @SuppressLint("NonConstantResourceId")
    LottieAnimationView check2;

    @BindView(R.id.action_text_3)
    @SuppressLint("NonConstantResourceId")
    TextView actionText3;

    @BindView(R.id.action_check_3)
    @SuppressLint("NonConstantResourceId")
    LottieAnimationView check3;

    @BindView(R.id.action_text_4)
    @SuppressLint("NonConstantResourceId")
    TextView actionText4;

    @BindView(R.id.action_check_4)
    @SuppressLint("NonConstantResourceId")
    LottieAnimationView check4;

    /**
     * Set to INVISIBLE, so it still takes layout space, for users without the paid flag.
     */
    @BindView(R.id.actionGroup)
    @SuppressLint("NonConstantResourceId")
    androidx.constraintlayout.widget.Group actionGroup;

    /**
     * Set when the result is due but no activity is attached; onResume then shows the result
     * interstitial. It survives recreation through onSaveInstanceState and onViewCreated.
     */
    private boolean finishOnResume = false;
    /**
     * Created in onCreateView on the main thread. It delays pendingAction and lets onDestroyView
     * remove that post.
     */
    private Handler handler;
    private ValueAnimator progressAnimator;
    /**
     * Read from after_rewarded_argument. Only the finishOnResume path in onResume uses it, passing
     * its negation to showResultInter.
     */
    private boolean afterRewarded = false;
    /**
     * Non-null while the cancel dialog exists. navigateToResult does nothing while it is set, and
     * the dismiss listener clears it.
     */
    private AlertDialog dialog;
    private int afterScanSteps;
    /**
     * Set by onAnimationCancel so that a cancelled ring's end callback posts nothing.
     */
    private boolean animationCancelled = false;
    /**
     * Wall-clock time of the last onPause, handed to isPauseTimeoutExpired in onResume.
     */
    private long pausedTime = 0;
    /**
     * Interstitial key set by applyActionTheme to cpu, junk, energy or memory.
     */
    private String actionKey = "";

    private final Runnable finishActionTask = () -> this.finishAction();
    /**
     * onCreateView replaces this with a task that first runs the chosen manager and then
     * finishActionTask. The default survives only for an id that no branch matches, and then no
     * ring starts, so nothing posts it.
     */
    private Runnable pendingAction = finishActionTask;
    /**
     * Keeps pendingAction from being posted twice; once it is set, showCancelDialog no longer
     * opens a dialog.
     */
    private boolean finishPosted = false;

    /**
     * Returns quietly when detached. With a native ad already loaded it skips the interstitial;
     * otherwise the result screen follows the interstitial after it completes or fails, and
     * onShown does nothing.
     */
    private void finishAction() {
        if (getContext() == null) {
            return;
        }
        if (getMainActivity().getAdsManager().isNativeLoaded()) {
            navigateToResult();
        } else {
            getMainActivity().showActionInterstitial(actionKey, new InterstitialLoader.NoOpShowListener() {
                @Override public void onShown() { }
                @Override public void onComplete() { navigateToResult(); }
                @Override public void onError(Throwable error) { navigateToResult(); }
            });
        }
    }


    /**
     * Result title per action id; 0 for a missing or unknown id, which is passed to
     * showResultInter as is.
     */
    private int getTitleResId() {
        if (getArguments() != null) {
            if ("frost_Id_String".equals(getActionId())) {
                return R.string.cooled_down;
            }
            if ("System_Id_String".equals(getActionId())) {
                return R.string.junk_cleared;
            }
            if ("energy_Id_String".equals(getActionId())) {
                return R.string.energy_saved;
            }
            if ("memory_Id_String".equals(getActionId())) {
                return R.string.memory_cleared;
            }
        }
        return 0;
    }

    private String getActionId() {
        return getArguments() != null ? getArguments().getString("id") : null;
    }

    /**
     * Missing or unknown ids fall back to ENERGY, so the paid result screen still receives a
     * category.
     */
    private Category getActionType() {
        if (getArguments() != null) {
            if ("frost_Id_String".equals(getActionId())) {
                return Category.CPU;
            }
            if ("System_Id_String".equals(getActionId())) {
                return Category.JUNK;
            }
            if ("energy_Id_String".equals(getActionId())) {
                return Category.ENERGY;
            }
            if ("memory_Id_String".equals(getActionId())) {
                return Category.MEMORY;
            }
        }
        return Category.ENERGY;
    }


    /**
     * Truncates rather than rounds: 42.7 gives "42 %".
     */
    private static String formatPercent(double progress) {
        return ((int) progress) + " %";
    }

    /**
     * A repeat count of 0 makes the new animation play once, replacing the loop started in
     * onCreateView.
     */
    private static void playFinishAnimation(LottieAnimationView animView) {
        animView.setRepeatCount(0);
        animView.setAnimation(R.raw.check_finish_anim);
        animView.playAnimation();
    }


    /**
     * Step passed on to showResultInter; 0 when the arguments, the params bundle or its "step" key
     * are absent.
     */
    private int getStepFromParams() {
        if (getArguments() == null) return 0;
        Bundle params = getArguments().getBundle("params");
        if (params == null) return 0;
        return params.getInt("step", 0);
    }

    /**
     * Each run method does its manager's work on the handler's thread and then calls
     * finishActionTask. In runJunkAction, finishing follows as soon as startScan returns, with a
     * no-op callback.
     */
    private void runCpuAction(TemperatureManager manager) {
        manager.cool();
        finishActionTask.run();
    }

    private void runJunkAction(JunkManager manager) {
        manager.startScan(new JunkManager.NoOpScanCallback());
        finishActionTask.run();
    }

    /**
     * The energy action has no manager captured up front; applyOptimizationMode looks it up and
     * reads the mode from params.
     */
    private void runEnergyAction() {
        applyOptimizationMode();
        finishActionTask.run();
    }

    private void runMemoryAction(MemoryBooster manager) {
        manager.boost();
        finishActionTask.run();
    }


    /**
     * Stop button of the cancel dialog. A quick scan goes back through navigateAfterScan with
     * false, where navigateToResult passes true; any other run goes to the start screen.
     */
    private void stopScan() {
        if (isQuickScan() && (getArguments() != null)) {
            Bundle bundleStepBack = getArguments().getBundle("params");
            getMainActivity().navigateAfterScan(bundleStepBack, false);
        } else {
            getMainActivity().showStartFragment();
        }
    }

    private void onDialogDismissed(DialogInterface di) {
        dialog = null;
    }

    /**
     * Runs on every animator frame with a float between 0 and 100.
     */
    private void onProgressUpdate(ValueAnimator v) {
        float progress = (float) v.getAnimatedValue();
        actionProgressBar.setProgress(progress, 100);
        showCheckForProgress((int) progress);
    }

    /**
     * Does nothing before a ring exists, as with an unknown id, so the looping Lottie views then
     * keep running.
     */
    private void pauseAnimations() {
        if (progressAnimator != null) {
            progressAnimator.pause();
            progressBarBack.pauseAnimation();
            check1.pauseAnimation();
            check2.pauseAnimation();
            check3.pauseAnimation();
            check4.pauseAnimation();
        }
    }

    private void resumeAnimations() {
        if (progressAnimator != null) {
            progressAnimator.resume();
            progressBarBack.resumeAnimation();
            check1.resumeAnimation();
            check2.resumeAnimation();
            check3.resumeAnimation();
            check4.resumeAnimation();
        }
    }

    /**
     * Only the highest threshold passed is targeted. For example, 50 selects check2, 90 selects
     * check4, and 15 or below selects none; 15.9 casts to 15, so it selects none. The play is
     * posted to the view rather than run inline, and is posted on every update above 15.
     */
    private void showCheckForProgress(int progress) {
        LottieAnimationView target = null;
        if (progress > 80) target = check4;
        else if (progress > 65) target = check3;
        else if (progress > 40) target = check2;
        else if (progress > 15) target = check1;
        if (target != null) {
            final LottieAnimationView animView = target;
            animView.post(() -> playFinishAnimation(animView));
        }
    }

    /**
     * Returns before any view change when arguments are missing or the id is unknown, leaving the
     * layout's own texts and background in place.
     */
    private void applyActionTheme() {
        if (getArguments() == null) return;
        String key;
        if ("frost_Id_String".equals(getActionId())) {
            backgroundAction.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.cool_action_bg));
            actionText1.setText(getString(R.string.analize_cpu));
            actionText2.setText(getString(R.string.optimize_cpu));
            actionText3.setText(getString(R.string.shut_down_cpu));
            actionText4.setText(getString(R.string.cooling_cpu));
            key = "cpu";
        } else if ("System_Id_String".equals(getActionId())) {
            backgroundAction.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.cache_clean_action_bg));
            actionText1.setText(getString(R.string.clean_cache_memory));
            actionText2.setText(getString(R.string.delete_res_files));
            actionText3.setText(getString(R.string.delete_temp_files));
            actionText4.setText(getString(R.string.remove_sytem_garbage));
            key = "junk";
        } else if ("energy_Id_String".equals(getActionId())) {
            backgroundAction.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.energy_action_bg));
            actionText1.setText(getString(R.string.analize_battery));
            actionText2.setText(getString(R.string.turn_off_hardware));
            actionText3.setText(getString(R.string.decrease_back_activity));
            actionText4.setText(getString(R.string.decrease_brightness));
            key = "energy";
        } else if ("memory_Id_String".equals(getActionId())) {
            backgroundAction.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.boost_action_bg));
            actionText1.setText(getString(R.string.scanning_phone_memory));
            actionText2.setText(getString(R.string.min_ram_usage));
            actionText3.setText(getString(R.string.close_back_apps));
            actionText4.setText(getString(R.string.free_up_ram));
            key = "memory";
        } else {
            return;
        }
        // actionKey stays "" for an unknown id and is sent as is to showActionInterstitial.
        actionKey = key;
    }

    /**
     * Only while the ring runs; the animations pause until cancel or dismiss resumes them, or
     * stop leaves the screen. Once the ring has ended the result is on its way and no dialog
     * holds it back.
     */
    private void showCancelDialog() {
        if (progressAnimator != null && !finishPosted) {
            pauseAnimations();
            dialog = DialogFactory.buildDialog(requireActivity(), R.string.phone_optimization_in_progress, R.string.cancel, this::resumeAnimations, R.string.stop, this::stopScan, this::resumeAnimations);
            // The listener runs for cancel, for stop and for onDestroyView's dismiss alike,
            // clearing dialog so navigateToResult can proceed.
            dialog.setOnDismissListener(di -> onDialogDismissed(di));
        }
    }

    /**
     * Without an activity, it defers the result through finishOnResume. Quick scans return to the
     * stepper with true. Otherwise, unpaid users get the result interstitial, and paid users get
     * the cleanup result with the action's category, the literal 1 and FEATURE_NUMBER.
     */
    private void navigateToResult() {
        if (getMainActivity() != null) {
            // While a cancel dialog is held, this call does nothing.
            if (dialog == null) {
                if (isQuickScan()) {
                    if (getArguments() != null) {
                        Bundle bundleStepBack = getArguments().getBundle("params");
                        getMainActivity().navigateAfterScan(bundleStepBack, true);
                    }
                } else {
                    if (!FeatureFlags.getInstance().isPaid()) {
                        MainActivity mainActivity = getMainActivity();
                        Objects.requireNonNull(mainActivity);
                        mainActivity.showResultInter(getTitleResId(), false, getStepFromParams());
                    } else {
                        // Stays 1 when params or its FEATURE_NUMBER key is missing.
                        int featureNumber = 1;
                        if (requireArguments().getBundle("params") != null) {
                            Bundle params = requireArguments().getBundle("params");
                            featureNumber = params.getInt("FEATURE_NUMBER", 1);
                        }
                        MainActivity mainActivity = getMainActivity();
                        Objects.requireNonNull(mainActivity);
                        mainActivity.showCleanupResult(getActionType(), 1, featureNumber);
                    }
                }
            }
        } else {
            finishOnResume = true;
        }
    }

    /**
     * The ring runs from 0 to 100 over 9000 ms. handler must already exist, because onAnimationEnd
     * posts to it.
     */
    private void startProgressAnimation() {
        progressAnimator = ValueAnimator.ofFloat(0f, 100f);
        progressAnimator.addUpdateListener(v -> onProgressUpdate(v));
        progressAnimator.setDuration(9000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Android also calls onAnimationEnd after a cancel; this flag keeps a cancelled
                // ring from posting.
                if (animationCancelled) {
                    return;
                }
                if (finishPosted) {
                    return;
                }
                finishPosted = true;
                // Holds the ring at 100 % for one second before the manager runs. onDestroyView
                // removes this post if the screen is left first.
                handler.postDelayed(pendingAction, 1000);
            }
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                // A restart of the ring re-arms posting.
                finishPosted = false;
            }
            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                animationCancelled = true;
            }
        });
        progressAnimator.start();
    }

    /**
     * Requires a params bundle in the arguments. A null or empty mode means normal, and a mode
     * other than normal, extreme or ultra applies nothing.
     */
    private void applyOptimizationMode() {
        String mode = requireArguments().getBundle("params").getString("mode");
        EnergyManager energyManager = TerraSdk.getInstance().getManagerFactory().getEnergyManager();
        if (mode == null || mode.isEmpty()) {
            mode = "normal";
        }
        switch (mode) {
            case "normal": energyManager.applyNormalMode(); break;
            case "extreme": energyManager.applyExtremeMode(); break;
            case "ultra": energyManager.applyUltraMode(); break;
        }
    }

    /**
     * True only when params carries QUICK_SCAN_TEST set to exactly quick_scan_test.
     */
    private boolean isQuickScan() {
        if (getArguments() != null) {
            BaseBundle bundle = getArguments().getBundle("params");
            if (bundle != null) {
                return "quick_scan_test".equals(bundle.getString("QUICK_SCAN_TEST"));
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_action, container, false);
        // Binding must come before any bound field is touched below.
        ButterKnife.bind(this, v);
        if (getArguments() != null && getArguments().getBundle("params") != null) {
            afterScanSteps = getArguments().getBundle("params").getInt("AFTER_SCAN_STEPS");
        }
        actionProgressBar.setMaxProgress(100);
        actionProgressBar.setProgressTextAdapter(progress -> formatPercent(progress));
        if (!FeatureFlags.getInstance().isPaid()) {
            actionGroup.setVisibility(View.INVISIBLE);
        }
        // Created before startProgressAnimation, whose end callback posts to it.
        handler = new Handler();
        actionProgressBar.clearAnimation();
        // Theming sets actionKey, which finishAction later hands to the interstitial.
        applyActionTheme();
        progressBarBack.setAnimation(R.raw.action_animation);
        progressBarBack.playAnimation();
        progressBarBack.loop(true);
        // All four checks loop until their progress threshold swaps in the one-shot finish
        // animation.
        check1.playAnimation();
        check1.loop(true);
        check2.playAnimation();
        check2.loop(true);
        check3.playAnimation();
        check3.loop(true);
        check4.playAnimation();
        check4.loop(true);
        // Each known id logs an event, captures its manager now and starts the ring. The manager's
        // work runs only when the ring's end posts pendingAction.
        if (getArguments() != null) {
            afterRewarded = getArguments().getBoolean("after_rewarded_argument");
            if ("frost_Id_String".equals(getActionId())) {
                TerraSdk.getInstance().getEventTracker().onAdEvent("action_frost");
                final TemperatureManager manager = TerraSdk.getInstance().getManagerFactory().getCoolManager();
                pendingAction = () -> runCpuAction(manager);
                startProgressAnimation();
            } else if ("System_Id_String".equals(getActionId())) {
                TerraSdk.getInstance().getEventTracker().onAdEvent("action_junk");
                final JunkManager manager = TerraSdk.getInstance().getManagerFactory().getJunkManager();
                pendingAction = () -> runJunkAction(manager);
                startProgressAnimation();
            } else if ("energy_Id_String".equals(getActionId())) {
                TerraSdk.getInstance().getEventTracker().onAdEvent("action_energy");
                pendingAction = () -> runEnergyAction();
                startProgressAnimation();
            } else if ("memory_Id_String".equals(getActionId())) {
                TerraSdk.getInstance().getEventTracker().onAdEvent("action_memory");
                final MemoryBooster manager = TerraSdk.getInstance().getManagerFactory().getMemoryBooster();
                pendingAction = () -> runMemoryAction(manager);
                startProgressAnimation();
            }
        }
        return v;
    }

    @Override
    public void onDestroy() {
        // Reads the stored billing flag. When it is set and an activity is still attached, the
        // activity may show its rate dialog.
        boolean adsEnabled = new EncryptedPrefs(requireContext()).readBillingFlag();
        if (adsEnabled) {
            if (getMainActivity() != null) {
                getMainActivity().showRateDialogIfDue();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (progressAnimator != null) {
            // Listeners are removed before cancel, so neither the cancel nor the end callback runs
            // here.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // An action posted when the ring ended does not run once the screen is left.
        handler.removeCallbacks(pendingAction);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stamped for onResume's timeout check. Animations pause whether or not a dialog is open.
        pausedTime = System.currentTimeMillis();
        pauseAnimations();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an expired pause, the dialog is dismissed, its listener clears the field, and the
        // animations stay paused. A pending finishOnResume is also skipped.
        if (getMainActivity().isPauseTimeoutExpired(pausedTime)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        if (finishOnResume) {
            // A deferred finish shows the result interstitial, passing true unless the action
            // followed a rewarded ad.
            getMainActivity().showResultInter(getTitleResId(), !afterRewarded, getStepFromParams());
        } else if (dialog == null || !dialog.isShowing()) {
            if (progressAnimator != null && progressAnimator.isPaused()) {
                resumeAnimations();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Restored in onViewCreated, so a result deferred before recreation still shows on resume.
        state.putBoolean("finishOnResume", finishOnResume);
    }

    @Override
    public ScreenOptions getScreenOptions() {
        return new ScreenOptions(true, false, false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int getTitleRes() {
        // The memory id has no title of its own and falls through to optimization_string, like an
        // unknown id.
        if ("frost_Id_String".equals(getActionId())) {
            return R.string.cooling_cpu_string;
        } else if ("System_Id_String".equals(getActionId())) {
            return R.string.system_clean_string;
        } else if ("energy_Id_String".equals(getActionId())) {
            return R.string.energy_saving_string;
        }
        return R.string.optimization_string;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            finishOnResume = savedInstanceState.getBoolean("finishOnResume", false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed in every case. Paid users get the cancel dialog, which opens only while
        // the ring runs; others go straight to the start screen.
        if (FeatureFlags.getInstance().isPaid()) {
            showCancelDialog();
        } else {
            getMainActivity().showStartFragment();
        }
        return true;
    }
}
