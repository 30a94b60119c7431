/*
 * Runs the app's single-activity UI: on its first resume it shows a splash with a creeping
 * progress bar, requests ad consent (at once or after the install referrer check), then shows a
 * rewarded splash ad and hides the splash when the ad finishes or fails. Screen changes come in
 * through onNavigationRequested and are carried out by a FragmentNavigator in
 * mainFragmentContainer. Each fragment change then updates the toolbar title, back arrow, settings
 * group, premium button and banner from that fragment's ScreenOptions. The public show and
 * navigate methods post to the toolbar, so stack changes run on a later main-thread pass. The
 * resumed flag, pauseTime and two task queues gate work by lifecycle: a pause of more than five
 * minutes replays the splash ad on resume, and a handler force-closes the task after five minutes
 * paused. One shared analyticsBundle collects lifecycle flags and goes with most event reports.
 */
package cll.cellcleaner.app.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.fragments.AfterQuickScanFragment;
import cll.cellcleaner.app.fragments.MainFragment;
import cll.cellcleaner.app.fragments.QuickScanFragment;

import app.ads.AdsManager;
import app.ads.ConsentException;
import app.ads.ConsentManager;
import app.ads.RewardedAdManager;
import app.ads.InterstitialLoader;
import app.ads.Lifecycle;
import app.analytics.IasEventReporter;
import app.billing.BillingManager;
import app.cleaner.support.CrashLog;
import app.cleaner.support.DialogFactory;
import app.cleaner.support.OfferTimer;
import app.cleaner.support.RateDialogHelper;
import app.cleaner.support.StepperEvents;
import app.core.TerraSdk;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import navigation.FragmentListener;
import navigation.NavRequest;
import navigation.Navigator;
import navigation.Screen;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import hub.CleanerServiceHub;

import navigation.BackPressHandler;

import security.scan.Category;

import base.BaseFragment;
import screens.BundleScreen;
import screens.FragmentNavigator;
import screens.InitialScreen;
import screens.MainScreen;
import screens.OnboardingScreen;
import screens.PremiumScreen;
import screens.ScanResultScreen;
import screens.ScreenKey;
import base.ScreenOptions;
import screens.SecondaryScreen;
import screens.FragmentScreen;

import results.CleanResultScreen;
import results.ResultStepScreen;
import results.StepScreen;

import common.Callback;
import app.core2.FeatureFlags;

/**
 * The activity registers itself as a listener in several places: billingManager.addListener in
 * initBilling, the FragmentNavigator and AdsManager constructors, and the listener interfaces
 * whose overrides are onFragmentChanged, onNavigationRequested and onReady.
 */
public class MainActivity extends LocaleActivity implements BillingManager.BillingListener, FragmentListener, FragmentNavigator.Listener, Lifecycle {

    /**
     * Action tags passed to navigateTo and on into FragmentScreen.create. startQuickScanStep maps
     * step types 1 to 4 to energy, frost, memory and system, and the exit dialog uses the memory
     * and system tags.
     */
    private static final String ACTION_MEMORY = "memory_Id_String";
    private static final String ACTION_SYSTEM = "System_Id_String";
    private static final String ACTION_ENERGY = "energy_Id_String";
    private static final String ACTION_FROST = "frost_Id_String";

    /**
     * Set only in onCreate, and only when native ads are not loaded there; showInterThen does
     * nothing while it is null.
     */
    private RewardedAdManager splashInterstitial;
    /**
     * ButterKnife fills these view fields in onCreate, so any method that touches them must run
     * after ButterKnife.bind.
     */
    @BindView(R.id.premiumGroup) @SuppressLint("NonConstantResourceId") LinearLayout premium;
    @BindView(R.id.settingsButton) @SuppressLint("NonConstantResourceId") ImageView settingsButton;
    @BindView(R.id.toolbarTimer) @SuppressLint("NonConstantResourceId") TextView toolbarTimer;
    @BindView(R.id.splashImage) @SuppressLint("NonConstantResourceId") ImageView splashImage;
    @BindView(R.id.splashProgressBar) @SuppressLint("NonConstantResourceId") ProgressBar splashProgressBar;
    @BindView(R.id.back_arrow) @SuppressLint("NonConstantResourceId") ImageView backArrow;
    @BindView(R.id.toolbar) @SuppressLint("NonConstantResourceId") Toolbar toolbar;
    @BindView(R.id.toolbarTitle) @SuppressLint("NonConstantResourceId") TextView toolbarTitle;
    @BindView(R.id.settingsGroup) @SuppressLint("NonConstantResourceId") LinearLayout settingsGroup;
    @BindView(R.id.toolbarGroup) @SuppressLint("NonConstantResourceId") RelativeLayout toolbarGroup;
    @BindView(R.id.splashGroup) @SuppressLint("NonConstantResourceId") Group splashGroup;
    @BindView(R.id.mainFragmentContainer) @SuppressLint("NonConstantResourceId") ViewGroup mainFragmentContainer;
    @BindView(R.id.adView) @SuppressLint("NonConstantResourceId") FrameLayout bannerView;
    /**
     * Created in onCreate, or lazily by showActionInterstitial when it is null and native ads are
     * not loaded; releaseAds destroys it and sets it to null.
     */
    private InterstitialLoader actionInterstitial;

    /**
     * Tasks deferred by runWhenResumed, drained in onPostResume; pendingOnPause is drained in
     * onPause before the banner pauses.
     */
    private final Queue<Runnable> pendingOnResume = new ArrayDeque<>();
    private final Queue<Runnable> pendingOnPause = new ArrayDeque<>();
    /**
     * True from onResume until the next onPause; handleIntent and runWhenResumed use it to choose
     * between running now and deferring.
     */
    private boolean resumed = false;
    /**
     * Set by hideSplash and cleared by showSplash; the two-second repeat in
     * onSplashAnimationUpdate runs only while it is false.
     */
    private boolean splashDismissed = false;
    /**
     * Wall-clock time of the last onPause, or 0 before any pause, in which case
     * isPauseTimeoutExpired reports false.
     */
    private long pauseTime = 0;
    private AlertDialog dialog;
    /**
     * Set only in startupFlow, so the consent and splash sequence starts once per activity
     * instance; later resumes take the pause-timeout branch.
     */
    private boolean splashShown = false;
    /**
     * Splash progress percentage, kept in 0..100 by Math.min in the ticker and by the animator's
     * end value.
     */
    private int splashProgress = 0;
    /**
     * Final field set in the constructor; each run advances progress and reposts itself on handler
     * until progress reaches 100.
     */
    private final Runnable progressTicker;
    private ValueAnimator splashAnimator;
    private RateDialogHelper rateDialogHelper;
    private OfferTimer premiumTimer;
    private SharedPreferences languagePrefs;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread; animateSplashProgress clears every callback on it, which stops the ticker.
     */
    private final Handler handler = new Handler();
    private AdsManager adsManager;
    /**
     * Widget action that arrived while the activity was not resumed or the splash flow had not
     * begun; onResume handles it once, and a later action overwrites an earlier unhandled one.
     */
    private String pendingAction = null;
    private FragmentNavigator fragmentNavigator;
    /**
     * Non-null only while the five-minute force-close is scheduled, from onPause until
     * cancelPendingPause.
     */
    private Handler pauseHandler = null;
    private ConsentManager consentManager;
    private ConsentManager.ConsentCallback consentCallback;
    private BillingManager billingManager;
    /**
     * Cleared on every pause. While it is false, showResultWithAd navigates at once instead of
     * waiting for a resume, and showCleanResult logs an extra event.
     */
    private boolean interReady;
    /**
     * Options of the last fragment reported through onFragmentChanged; read through
     * getScreenState, which supplies all-false options while this is null.
     */
    private ScreenOptions screenState;

    /**
     * Created lazily by getOrResetBundle; callers that read the field directly rely on an earlier
     * getter call having filled it.
     */
    private Bundle analyticsBundle = null;
    /**
     * Set by handleIntent for notification or widget launches in paid mode and cleared on every
     * pause. It makes showSplashInterstitial skip the ad and is passed into the result screens.
     */
    private boolean fromNotification = false;

    public MainActivity() {
        // progressTicker is final and refers to an instance method, so it is assigned here rather
        // than at its declaration.
        this.progressTicker = () -> MainActivity.this.updateSplashProgress();
    }

    /**
     * Opens the scan result screen. A missing or not-ready navigator recreates the activity
     * instead, and with native ads loaded the stack is cleared and no result screen is shown.
     */
    private void navigateToScanResult(int action, int step) {
        Navigator navigator = null;
        try {
            // A NullPointerException from the lookup is recorded and leaves navigator null, which
            // sends control into the recreate branch below.
            navigator = CleanerServiceHub.navigator(this);
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (navigator == null || !navigator.isReady()) {
            try {
                recreate();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return;
        }
        if (adsManager != null && adsManager.isNativeLoaded()) {
            navigator.clear();
            return;
        }
        // Same replace-or-push rule as the other push helpers: with more than the root on the
        // stack the top entry is replaced, so [Main, Step] becomes [Main, ScanResult]; with only
        // [Main] the result screen is pushed on top.
        int currentSize = navigator.getStack().size();
        if (currentSize > 1) {
            navigator.replaceTop(
                    ScanResultScreen.create(action, step),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(ScanResultScreen.create(action, step));
        }
    }

    /**
     * When the scan completed and interReady is set, navigation waits for the activity to be
     * resumed; otherwise it logs an event and navigates immediately.
     */
    private void showResultWithAd(int action, int step, boolean isScanCompleted) {
        Runnable runnable = () -> navigateToScanResult(action, step);
        Bundle bundle = new Bundle();
        if (isScanCompleted && interReady) {
            CrashLog.log("Safe is " + isScanCompleted);
            CrashLog.log("Is going to show inter " + interReady);
            runWhenResumed(runnable);
        } else {
            CrashLog.log("Run runnable result fragment" + interReady);
            TerraSdk.getInstance().getEventTracker().logEvent("run_runnable_result_fragment", bundle);
            runnable.run();
        }
    }

    /**
     * Mirrors navigateToScanResult for cleanup results, but skips recreate while the activity is
     * already finishing.
     */
    private void navigateToCleanResult(Category result, int stepResult, int featureNumber) {
        Navigator navigator = null;
        try {
            navigator = CleanerServiceHub.navigator(this);
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (navigator == null || !navigator.isReady()) {
            try {
                if (!isFinishing()) recreate();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return;
        }
        if (adsManager != null && adsManager.isNativeLoaded()) {
            navigator.clear();
            return;
        }
        int currentSize = navigator.getStack().size();
        if (currentSize > 1) {
            navigator.replaceTop(
                    CleanResultScreen.create(result, stepResult, featureNumber, fromNotification),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(CleanResultScreen.create(result, stepResult, featureNumber, fromNotification));
        }
    }

    /**
     * The navigation always runs at once; interReady only decides whether the extra event is
     * logged first.
     */
    private void showCleanResult(Category result, int stepResult, int featureNumber) {
        Runnable runnable = () -> navigateToCleanResult(result, stepResult, featureNumber);
        Bundle bundle = new Bundle();
        if (!interReady) {
            TerraSdk.getInstance().getEventTracker().logEvent("run_runnable_result_step_fragment", bundle);
        }
        runnable.run();
    }

    /**
     * Unlike the navigateTo helpers above, this assumes the navigator lookup returns a ready
     * navigator and does not guard it.
     */
    private void pushCleanResultFragment(Category scanResult, int stepResult, int featureNumber) {
        Navigator navigator = CleanerServiceHub.navigator(this);
        int currentSize = navigator.getStack().size();
        if (currentSize > 1) {
            navigator.replaceTop(
                    ResultStepScreen.create(scanResult, stepResult, featureNumber, fromNotification),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(ResultStepScreen.create(scanResult, stepResult, featureNumber, fromNotification));
        }
    }

    private void showInitialFragment() {
        Navigator navigator = CleanerServiceHub.navigator(this);
        int currentSize = navigator.getStack().size();
        if (currentSize > 1) {
            navigator.replaceTop(
                    InitialScreen.create(),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(InitialScreen.create());
        }
    }

    /**
     * The returned task only hides the splash and updates the banner through showAdThenRun;
     * logicSuccess ends up in the hide_splash analytics.
     */
    private Runnable createShowAdRunnable(String fromWhom, boolean logicSuccess) {
        return () -> showAdThenRun(fromWhom, logicSuccess);
    }

    /**
     * Callback from the install referrer tracker. It persists the checked flag so startupFlow
     * requests consent directly on later launches, then requests consent now.
     */
    private void onReferrerChecked(SharedPreferences sharedPreferences) {
        IasEventReporter.track("parser_callback_invoked", analyticsBundle);
        sharedPreferences.edit().putBoolean("referrer_settings_has_checked", true).apply();

        try {
            // consentManager is null after releaseAds; if the referrer callback arrives after
            // that, the NullPointerException is recorded instead of crashing.
            consentManager.requestConsent(consentCallback);
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Cancels the five-minute force-close posted in onPause; called from onResume and onDestroy.
     */
    private void cancelPendingPause() {
        if (pauseHandler != null) {
            pauseHandler.removeCallbacksAndMessages(null);
            pauseHandler = null;
        }
    }

    private void onBackArrowClick(View v) {
        onBackPressed();
    }

    /**
     * Runs first in onResume. When the health manager reports a ban, the activity finishes and
     * ShowNewAppActivity starts with the health info as an extra.
     */
    private void checkAppBanned() {
        if (TerraSdk.getInstance().getHealthManager().isBanned()) {
            TerraSdk.getInstance().getEventTracker().onAdEvent("app_banned_main_finished");
            finish();
            Intent intent = new Intent(this, ShowNewAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("app_health", TerraSdk.getInstance().getHealthManager().getHealthInfo());
            startActivity(intent);
        }
    }

    /**
     * Maps five uppercase country codes to language codes and lowercases anything else: "KZ" gives
     * "kk", "DE" gives "de", and "us" is not matched and stays "us". A null argument throws.
     */
    public static String toLanguageCode(String geo) {
        if(geo.equals("US"))
            geo = "en";

        if(geo.equals("RU"))
            geo = "ru";

        if(geo.equals("KZ"))
            geo = "kk";

        if(geo.equals("UA"))
            geo = "uk";

        if(geo.equals("ES"))
            geo = "es";
        return geo.toLowerCase();
    }

    /**
     * On API 31 and above, logs an event with the standby bucket value whenever the app is not in
     * the active bucket.
     */
    private void logAppStandbyBucket() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API level 31+
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            int bucket = usageStatsManager.getAppStandbyBucket();
            if (bucket != UsageStatsManager.STANDBY_BUCKET_ACTIVE) {
                Log.d("APP_BUCKET", "app_is_in_not_active_bucket: " + bucket);
                Bundle bundle = new Bundle();
                bundle.putInt("bucket", bucket);
                TerraSdk.getInstance().getEventTracker().logEvent("app_is_in_not_active_bucket", bundle);
            }
        }
    }

    /**
     * True when the top screen was pushed through pushFragment, meaning an action screen is
     * already open; widget actions are then ignored.
     */
    private boolean isActionFragmentOnTop() {
        Navigator navigator = CleanerServiceHub.navigator(this);
        return navigator.getStack().last() instanceof FragmentScreen;
    }

    /**
     * Each tick adds 0 or 1 at random, 0.5 on average, so unattended progress needs about 200
     * ticks of 100 ms, roughly 20 seconds, to reach 100, where reposting stops.
     */
    private void updateSplashProgress() {
        final Random random = new Random();
        splashProgress = Math.min(100, splashProgress + random.nextInt(2));
        splashProgressBar.setProgress(splashProgress);
        if (splashProgress < 100) {
            handler.postDelayed(progressTicker, 100);
        }
    }

    /**
     * Clears the action interstitial, banner, consent listener and dialog; onDestroy and the
     * five-minute force close both call it, and each field is nulled so a second call skips it.
     */
    private void releaseAds() {
        // The ad objects are released only while adsManager is set, and it is nulled afterwards,
        // so a second call skips this block.
        if (adsManager != null) {
            if (actionInterstitial != null) {
                actionInterstitial.destroy();
                actionInterstitial = null;
            }
            if (adsManager.getBannerManager() != null) {
                getAdsManager().getBannerManager().destroy();
            }
            adsManager.loadNative();
            adsManager = null;
        }
        // Clearing the listener and nulling both consent fields stops further consent callbacks
        // from reaching this activity.
        if (consentManager != null) {
            consentManager.clearListener();
            consentCallback = null;
            consentManager = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Loads the splash rewarded ad and shows it as soon as it is ready. After the ad is dismissed
     * or fails to load or show, the progress bar is animated to 100 and then the runnable runs.
     */
    private void showInterThen(Runnable runnable) {
        IasEventReporter.track("enter_inter_after_splash", analyticsBundle);
        if (splashInterstitial != null) {
            splashInterstitial.loadAd(this, new RewardedAdManager.Listener() {
                @Override
                public void onDismissed() {
                    animateSplashProgress(runnable::run);
                }

                @Override
                public void onError(Throwable throwable) {
                    animateSplashProgress(runnable::run);
                }

                @Override
                public void onReady() {
                    showInterstitialNow();
                }

                @Override
                public void onShowError(Throwable throwable) {
                    animateSplashProgress(runnable::run);
                }
            });
        }
    }

    /**
     * Shared by onCreate and onNewIntent. In paid mode, a notification or widget launch marks
     * fromNotification and posts the onboarding screen once a root screen exists. The intent then
     * goes to the SDK, and a non-launcher action is either handled now or saved in pendingAction.
     */
    private void handleIntent(Intent intent) {
        CrashLog.log("onNewIntent()");
        if (intent.hasExtra("fromNotification") || intent.hasExtra("fromWidget")) {
            Log.d("CellCleaner", "Opened from notification || Widget");
            if(FeatureFlags.getInstance().isPaid()){
                try {
                    fromNotification = true;
                    if (CleanerServiceHub.navigator(this).isReady() && CleanerServiceHub.navigator(this).getStack().first() != null) {
                        showOnboardingFragment();
                    }
                } catch (NullPointerException e) {
                    // The navigator lookup can throw NullPointerException before the hub is
                    // attached; this is recorded as a non-fatal IllegalStateException.
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Navigator wasn't be initialize"));
                }
            }
        }
        TerraSdk.getInstance().handleIntent(this, intent);

        String action = intent.getAction();
        // The launcher's ACTION_MAIN is no widget action.
        if (!TextUtils.isEmpty(action) && !Objects.equals(action, Intent.ACTION_MAIN)) {
            if (resumed && splashShown) {
                handleActionInMainFragment(action);
            } else {
                pendingAction = action;
            }
        }
    }

    /**
     * Builds a fresh analytics snapshot: the time, whether native ads are loaded (reported as
     * is_premium), consent state, the current intent's action and extras, zeroed step counters,
     * and the hex identity hash to tell activity instances apart.
     */
    private Bundle createAnalyticsBundle() {
        Bundle result = new Bundle();
        result.putLong("timestamp", System.currentTimeMillis());
        if (adsManager != null) {
            result.putBoolean("is_premium", adsManager.isNativeLoaded());
        } else {
            result.putBoolean("is_premium", false);
        }
        result.putBoolean("consent_was_given", ConsentManager.isConsentGiven(this));
        if (getIntent() != null) {
            result.putString("action", getIntent().getAction());
            result.putBundle("extras", getIntent().getExtras());
        }
        result.putInt("step", 0);
        result.putInt("from_hide", 0);
        result.putString("activity_id", Integer.toHexString(hashCode()));

        return result;
    }

    /**
     * Clearing the handler stops the random ticker so only the animator moves the bar. Progress
     * then runs from its current value to 100 over 1.5 s; from 40, for example, it covers the
     * remaining 60 points in that time.
     */
    private void animateSplashProgress(Callback runnable) {
        this.handler.removeCallbacksAndMessages(null);
        this.splashAnimator = ValueAnimator.ofFloat(splashProgress, 100f)
                .setDuration(1500L);

        splashAnimator.addUpdateListener(animation -> {
            MainActivity.this.onSplashAnimationUpdate(runnable, animation);
        });
        splashAnimator.start();
    }

    /**
     * Forwards a widget action to the root MainFragment unless an action screen is already on top,
     * or the root fragment cannot be found.
     */
    private void handleActionInMainFragment(String actionString) {
        if (isActionFragmentOnTop()) {
            return;
        }
        MainFragment mainFragment = getMainFragment();
        if (mainFragment != null) {
            mainFragment.handleWidgetAction(actionString);
        }
    }

    /**
     * The premium group follows the current screen options. The timer label shows info when native
     * ads are loaded and upgrade once the offer timer has expired; otherwise it keeps whatever the
     * running timer writes.
     */
    private void updatePremiumToolbar() {
        premium.setVisibility(getScreenState().isPremiumVisible() ? View.VISIBLE : View.GONE);
        if (adsManager != null && adsManager.isNativeLoaded()) {
            toolbarTimer.setText(R.string.info);
        } else if (premiumTimer.expired()) {
            this.toolbarTimer.setText(R.string.upgrade);
        }
    }

    // While resumed, tasks run at once; otherwise they wait for the next resume
    private void runWhenResumed(Runnable runnable) {
        if (resumed) {
            runnable.run();
        } else {
            pendingOnResume.add(runnable);
        }
    }

    /**
     * Memory boost takes priority over junk. When neither has work, the activity finishes without
     * a dialog. Positive starts cleaning, neutral finishes, and negative does nothing.
     */
    private void showExitDialog() {
        int messageRes;
        Runnable onPositive, onNeutral, onNegative;

        if (TerraSdk.getInstance().getManagerFactory().getMemoryBooster().canBoost()) {
            messageRes = R.string.exit_without_cleaning_ram;
            onPositive = () -> cleanMemory();
            onNeutral = () -> finish();
            onNegative = () -> doNothingOnMemoryExit();
        } else if (TerraSdk.getInstance().getManagerFactory().getJunkManager().hasJunk()) {
            messageRes = R.string.exit_without_cleaning_junk;
            onPositive = () -> cleanJunk();
            onNeutral = () -> finish();
            onNegative = () -> doNothingOnJunkExit();
        } else {
            finish();
            return;
        }

        // The dialog is kept in a field so pushOnboardingFragment and releaseAds can dismiss it.
        dialog = DialogFactory.buildDialog(
                this,
                messageRes,
                R.string.clean,
                onPositive,
                R.string.exit,
                onNeutral,
                onNegative
        );
    }

    /**
     * Creates the bundle only when none exists; it never replaces a stopped or destroyed one.
     */
    private Bundle getAnalyticsBundle() {
        return getOrResetBundle(false);
    }

    /**
     * With shouldInit set, a bundle already flagged on_stop or on_destroy is replaced, so a
     * session after onStop starts clean. For example, onStop flags the bundle, and the next
     * onResume gets a new one before it puts on_resume.
     */
    private Bundle getOrResetBundle(boolean shouldInit) {
        if (analyticsBundle == null
                || (shouldInit
                && (analyticsBundle.getBoolean("on_stop")
                || analyticsBundle.getBoolean("on_destroy")))) {
            analyticsBundle = createAnalyticsBundle();
        }
        return analyticsBundle;
    }

    /**
     * Records the source and premium flag under add_hide_splash, reports the event, hides the
     * splash views and sets splashDismissed, which stops the delayed repeat callback.
     */
    private void hideSplash(final String fromWhom, final boolean logicSuccess) {
        TerraSdk.getInstance().getEventTracker().onAdEvent("hide_splash");

        Bundle bundle = new Bundle();
        bundle.putString("source", fromWhom);
        bundle.putBoolean("premium", logicSuccess);
        // Calling the getter guarantees analyticsBundle is non-null before the next line reads the
        // field directly.
        getAnalyticsBundle().putBundle("add_hide_splash", bundle);
        IasEventReporter.track("hide_splash", analyticsBundle);
        splashGroup.setVisibility(View.GONE);
        splashDismissed = true;
    }

    /**
     * Refreshes the banner before hiding the splash; the banner step is skipped once releaseAds
     * has nulled adsManager.
     */
    private void hideSplashWithAd(String fromWhom, boolean logicSuccess) {
        if (adsManager != null) {
            adsManager.getBannerManager().updateVisibility(true, getAdsManager().isNativeLoaded(), getScreenState().isAdsEnabled(), null, false);
        }
        hideSplash(fromWhom, logicSuccess);
    }

    /**
     * Needs adsManager, so onCreate calls it after constructing AdsManager. It connects first,
     * then registers this activity as a billing listener.
     */
    private void initBilling() {
        billingManager = getAdsManager().getNativeManager();
        billingManager.connect();
        billingManager.addListener(this);
    }

    /**
     * Resets the bar to 0, shows the splash, clears splashDismissed and starts the ticker by
     * running it directly; the ticker then reposts itself.
     */
    private void showSplash() {
        splashProgress = 0;
        splashProgressBar.setProgress(0);
        splashGroup.setVisibility(View.VISIBLE);
        splashDismissed = false;
        this.progressTicker.run();
    }

    /**
     * Binds the fragment navigator to mainFragmentContainer and attaches this activity to the hub
     * with MainScreen as the root screen; handleIntent depends on this having run.
     */
    private void setupNavigator() {
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), R.id.mainFragmentContainer, this);
        CleanerServiceHub.navigatorHost().forActivity(this).attach(this, mainFragmentContainer, Screen.of(MainScreen.create()));

        // Init rate dialog helper
        if(TerraSdk.getInstance().getRateManager().shouldShowRate()){
            // Called only to create the helper now when a rate prompt is due; the returned
            // instance is cached in rateDialogHelper.
            getRateDialogHelper();
        }
    }

    /**
     * With native ads loaded or a notification launch, the splash hides at once with logicSuccess
     * true. Otherwise the splash ad runs first and the splash hides afterwards with false.
     */
    private void showSplashInterstitial(final String fromWhom) {
        adsManager.getBannerManager().updateVisibility(true, getAdsManager().isNativeLoaded(), getScreenState().isAdsEnabled(), null, false);

        if (getAdsManager().isNativeLoaded() || fromNotification) {
            createShowAdRunnable(fromWhom, true).run();
            return;
        }
        showInterThen(createShowAdRunnable(fromWhom, false));
    }

    private void initLanguagePrefs() {
        languagePrefs = getSharedPreferences("MyLanguage", MODE_PRIVATE);
    }

    private boolean isSplashVisible() {
        return splashGroup.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs on the first resume only. With native ads loaded, it hides the splash and goes no
     * further, so no consent is requested here. Otherwise it shows the splash and starts consent,
     * whose callback leads to onCreateSplashInter and the splash ad.
     */
    private void startupFlow() {
        splashShown = true;

        if (getAdsManager().isNativeLoaded()) {
            hideSplash("start_flow", true);
            return;
        }

        showSplash();
        TerraSdk.getInstance().getSettings();

        SharedPreferences sharedPreferences = getSharedPreferences("SplashInterPrefs", MODE_PRIVATE);
        // Once the referrer has been checked on any launch, the flag persists, and consent is
        // requested at once instead of waiting for the install referrer tracker. With the attribution
        // saved, the referrer is not read again (AttributionTracker), so there is nothing to wait for.
        if (sharedPreferences.getBoolean("referrer_settings_has_checked", false)
                || FeatureFlags.getInstance().isAttributionSaved()) {
            consentManager.requestConsent(consentCallback);
        } else {
            TerraSdk.getInstance().getInstallReferrerTracker().setCallback(
                    () -> MainActivity.this.onReferrerChecked(sharedPreferences)
            );
        }
    }

    /**
     * Only hides the splash with a banner refresh; the ad itself has already been handled by
     * showInterThen.
     */
    private void showAdThenRun(String fromWhom, boolean logicSuccess) {
        hideSplashWithAd(fromWhom, logicSuccess);
    }

    /**
     * The onDone of SplashConsentCallback. Setting sub_scenario to "-" keeps onResume from later
     * writing its "b" default, which it writes only while the key is null.
     */
    private void onCreateSplashInter() {
        TerraSdk.getInstance().getEventTracker().onAdEvent("show_splash_inter_oncreate");
        IasEventReporter.track("show_splash_oncreate", analyticsBundle);
        getAnalyticsBundle().putString("sub_scenario", "-");
        showSplashInterstitial("start_flow_consent");
    }

    /**
     * Ignored when subscriptions are unsupported. The offer screen opens while the promo timer
     * runs, and the subscription (initial) screen opens otherwise.
     */
    private void onPremiumClick(View view) {
        if (!billingManager.isSubscriptionsSupported()) return;

        if (premiumTimer.running()) {
            showOfferScreen();
        } else {
            showSubscriptionScreen();
        }
    }

    /**
     * Runs the settings action of the current screen's options, if it has one.
     */
    private void onSettingsClick(View view) {
        if (getScreenState().getSettingsAction() != null) {
            getScreenState().getSettingsAction().run();
        }
    }

    /**
     * Runs from onCreate and every onResume. With native ads loaded nothing changes; otherwise the
     * premium button shows and, unless the offer has expired, the timer restarts and calls
     * showPremiumButton when it finishes.
     */
    private void refreshPremiumUi() {
        if (getAdsManager().isNativeLoaded()) return;

        showPremiumButton();
        if (!premiumTimer.expired()) {
            premiumTimer.start(this.toolbarTimer, this::showPremiumButton);
        }
    }

    /**
     * Posted from onPause to run after five minutes paused. It pops every screen, releases the ads
     * and removes the task; a popAll failure is recorded and does not stop the close.
     */
    private void forceCloseActivity() {
        TerraSdk.getInstance().getEventTracker().onAdEvent("forcibly_close_activity");
        try {
            CleanerServiceHub.navigator(this).popAll();
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        releaseAds();
        finishAndRemoveTask();
    }

    /**
     * After the timer expires it also swaps the toolbar label through updatePremiumToolbar.
     */
    private void showPremiumButton() {
        premium.setVisibility(View.VISIBLE);
        if (premiumTimer.expired()) {
            updatePremiumToolbar();
        }
    }

    /**
     * Static success handler for the onStart postback; it also marks the referrer as sent with the
     * install referrer tracker.
     */
    private static void onPostbackSucceeded() {
        TerraSdk.getInstance().getEventTracker().onAdEvent("postback_succeeded");
        TerraSdk.getInstance().getInstallReferrerTracker().markReferrerSent();
    }

    private static void onPostbackFailed() {
        TerraSdk.getInstance().getEventTracker().onAdEvent("postback_failed");
    }

    private void showInterstitialNow() {
        if (splashInterstitial != null) {
            splashInterstitial.show(this);
        }
    }

    /**
     * Used by the two-second delayed repeat, so the splash callback does not run again once the
     * splash has been hidden.
     */
    private void runIfNotSplashDismissed(Callback callback) {
        if (!splashDismissed) {
            callback.invoke();
        }
    }

    /**
     * The callback runs when progress reaches 100, and runs again two seconds later unless
     * splashDismissed is set (hideSplash sets it, showSplash clears it).
     */
    private void onSplashAnimationUpdate(Callback callback, ValueAnimator animation) {
        // The animator was built with ofFloat, so the value is a Float. The cast truncates, so
        // 99.9 becomes 99 and only the final frame's exact 100 triggers the callback.
        float value = (Float) animation.getAnimatedValue();
        splashProgress = (int) value;
        splashProgressBar.setProgress(splashProgress);
        if (splashProgress == 100) {
            callback.invoke();
            // The new Handler binds to the animator's thread, the main thread. The repeat covers a
            // first callback that left the splash showing.
            new Handler().postDelayed(() -> runIfNotSplashDismissed(callback), 2000);
        }
    }

    /**
     * Replaces the top entry when screens are stacked above the root, otherwise pushes, so a
     * second action screen takes the place of the first.
     */
    private void pushFragment(String action, boolean shouldShowAds, Bundle bundle) {
        Navigator navigator = CleanerServiceHub.navigator(this);
        int currentSize = navigator.getStack().size();
        if (currentSize > 1){
            navigator.replaceTop(
                    FragmentScreen.create(action, shouldShowAds, bundle),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(FragmentScreen.create(action, shouldShowAds, bundle));
        }
    }

    private void pushBundleFragment(Bundle bundle) {
        Navigator navigator = CleanerServiceHub.navigator(this);
        int currentSize = navigator.getStack().size();
        if(currentSize > 1) {
            navigator.replaceTop(
                    BundleScreen.create(bundle),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(BundleScreen.create(bundle));
        }
    }

    /**
     * Positive choice of the exit dialog when memory can be boosted; it opens the memory action
     * screen without ads.
     */
    private void cleanMemory() {
        navigateTo(ACTION_MEMORY, false, null);
    }

    /**
     * Negative choice of the memory exit dialog: the dialog closes and the activity stays open.
     */
    private static void doNothingOnMemoryExit() {
    }

    /**
     * Positive choice of the exit dialog when junk is present; it opens the system action screen.
     */
    private void cleanJunk() {
        navigateTo(ACTION_SYSTEM, false, null);
    }

    private static void doNothingOnJunkExit() {
    }

    /**
     * Used by showCleanFragment through a toolbar post; same replace-or-push rule as the other
     * helpers.
     */
    private void pushSecondaryFragment() {
        Navigator navigator = CleanerServiceHub.navigator(this);
        int currentSize = navigator.getStack().size();
        if (currentSize > 1) {
            navigator.replaceTop(
                    SecondaryScreen.create(),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(SecondaryScreen.create());
        }
    }

    /**
     * Clears the stack when more than the root is stacked, then replaces the top with a fresh
     * MainScreen, so getMainFragment can find a MainScreen root again.
     */
    private void resetToStartFragment() {
        Navigator navigator = CleanerServiceHub.navigator(this);
        int currentSize = navigator.getStack().size();
        if (currentSize > 1) {
            navigator.clear();
        }
        navigator.replaceTop(
                MainScreen.create(),
                NavRequest.FORWARD
        );
    }

    private void pushPremiumFragment() {
        Navigator navigator = CleanerServiceHub.navigator(this);
        int currentSize = navigator.getStack().size();
        if (currentSize > 1) {
            navigator.replaceTop(
                    PremiumScreen.create(),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(PremiumScreen.create());
        }
    }

    private void pushStepFragment(Category scanResult, int featureNumber) {
        Navigator navigator = CleanerServiceHub.navigator(this);
        int currentSize = navigator.getStack().size();
        if (currentSize > 1){
            navigator.replaceTop(
                    StepScreen.create(scanResult, featureNumber),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(StepScreen.create(scanResult, featureNumber));
        }
    }

    /**
     * Dismisses any exit dialog first so it does not stay over the onboarding screen.
     */
    private void pushOnboardingFragment() {
        Navigator navigator = CleanerServiceHub.navigator(this);
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        int currentSize = navigator.getStack().size();
        if (currentSize > 1){
            navigator.replaceTop(
                    OnboardingScreen.create(),
                    NavRequest.FORWARD
            );
        } else {
            navigator.push(OnboardingScreen.create());
        }
    }

    /**
     * Step types below 1 act like back. Types 1 to 4 preload the action interstitial and open
     * energy, frost, memory or system, and any other value does nothing. For example, type 2 opens
     * the frost screen with AFTER_SCAN_STEPS set to 2 and no mode.
     */
    public void startQuickScanStep(int stepType) {
        if (stepType < 1) {
            onBackPressed();
        } else {
            String step = null;
            Bundle bundle = new Bundle();
            bundle.putString("QUICK_SCAN_TEST", "quick_scan_test");
            bundle.putInt("AFTER_SCAN_STEPS", stepType);
            switch (stepType) {
                case 1:
                    step = ACTION_ENERGY;
                    bundle.putString("mode", "normal");
                    break;
                case 2:
                    step = ACTION_FROST;
                    break;
                case 3:
                    step = ACTION_MEMORY;
                    break;
                case 4:
                    step = ACTION_SYSTEM;
                    break;
            }
            if (step != null) {
                loadActionInterstitial();
                TerraSdk.getInstance().getEventTracker().onAdEvent("quick_scan_tap_" + step);
                navigateTo(step, false, bundle);
            }
        }
    }

    /**
     * Uses the existing loader if there is one. Otherwise it creates a loader, only while native
     * ads are not loaded; with native ads loaded and no loader, nothing is shown.
     */
    public void showActionInterstitial(String placement, InterstitialLoader.ShowListener showListener) {
        if (actionInterstitial != null) {
            actionInterstitial.show(this, placement, showListener);
        } else if (!getAdsManager().isNativeLoaded()) {
            actionInterstitial = getAdsManager().createInterstitialLoader();
            actionInterstitial.show(this, placement, showListener);
        }
    }

    /**
     * Preloads with a no-op listener so a later showActionInterstitial can show at once; skipped
     * with native ads loaded or no loader.
     */
    public void loadActionInterstitial() {
        if (!getAdsManager().isNativeLoaded() && actionInterstitial != null) {
            actionInterstitial.load(this, new InterstitialLoader.NoOpListener());
        }
    }

    /**
     * Step 3 or above acts like back. Below that, the action name picks the next cleaning screen
     * and the bundle carries step + 1: ("clean1", 1) opens the system screen with step 2. Unknown
     * names do nothing.
     */
    public void onNavigateStep(String action, int step) {
        String stepper = null;
        if (step >= 3) {
            onBackPressed();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("step", step + 1);
            switch (action) {
                case "battery1":
                    stepper = ACTION_ENERGY;
                    bundle.putString("mode", "normal");
                    break;
                case "clean1":
                    stepper = ACTION_SYSTEM;
                    break;
                case "boost1":
                    stepper = ACTION_MEMORY;
                    break;
                case "cpu1":
                    stepper = ACTION_FROST;
                    break;
            }
            if (stepper != null) {
                loadActionInterstitial();
                navigateTo(stepper, false, bundle);
            }
        }
    }

    /**
     * The step is incremented before use, and only a result of exactly 5 advances the feature
     * number. Step 4 becomes 5 and feature 2 becomes 3, while step 2 becomes 3 and the feature
     * stays unchanged.
     */
    public void onScanStepDone(Category scanResult, int stepResult, int featureNumber) {
        stepResult++;
        int finalResult = featureNumber;
        if(stepResult == 5){
            finalResult = featureNumber + 1;
        }
        StepperEvents.logStepper(scanResult, stepResult);
        loadActionInterstitial();
        navigateToScanResultStep(scanResult, stepResult, finalResult);
    }

    /**
     * True when only the root screen, or nothing, is on the stack; refreshBackArrow uses it to
     * choose between back-arrow and settings mode.
     */
    public boolean isRootStack() {
        return CleanerServiceHub.navigator(this).getStack().size() <= 1;
    }

    public void setToolbarTitle(int titleRes) {
        this.toolbarTitle.setText(titleRes);
    }

    /**
     * Posting to the toolbar defers the stack change to a later main-thread pass, after the
     * current callback or fragment transaction has finished.
     */
    public void navigateTo(String targetFragmentTag, boolean shouldShowAds, Bundle bundle) {
        this.toolbar.post(() -> pushFragment(targetFragmentTag, shouldShowAds, bundle));
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    /**
     * Without a bundle the step stays 4. Otherwise AFTER_SCAN_STEPS is read (default 4) and
     * reduced by one after a native banner click. For example, 1 with a click gives 0, so the
     * start screen shows, while 3 without a click posts a BundleScreen with 3.
     */
    public void navigateAfterScan(Bundle quickScanComplete, boolean nativeBannerClicked) {
        Bundle screenOptions = new Bundle();
        screenOptions.putString("QUICK_SCAN_TEST", "quick_scan_test");
        int stepsCount;
        int step = 4;
        if (quickScanComplete != null) {
            stepsCount = quickScanComplete.getInt("AFTER_SCAN_STEPS", 4);
            step = nativeBannerClicked ? stepsCount - 1 : stepsCount;
            if (step < 1 && CleanerServiceHub.navigator(this).getStack().first() != null) {
                showStartFragment();
                return;
            }
        }
        screenOptions.putInt("AFTER_SCAN_STEPS", step);
        this.toolbar.post(() -> MainActivity.this.pushBundleFragment(screenOptions)
        );
    }

    /** The apps manager's scan failed: back to the home screen. */
    public void onScanningFailed() {
        showStartFragment();
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    /**
     * Returns null, after recording a non-fatal error, when the stack has no root or the root is
     * not MainScreen. It can also return null when no fragment carries the root's tag.
     */
    public MainFragment getMainFragment() {
        Navigator navigator = CleanerServiceHub.navigator(this);
        ScreenKey rootScreen = navigator.getStack().first();

        if (rootScreen == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Root fragment is null"));
            return null;
        }

        if (!(rootScreen instanceof MainScreen)) {
            FirebaseCrashlytics.getInstance().recordException(
                    new IllegalStateException(
                            "Root fragment is not MainFragment. Key is " + rootScreen.getClass().getSimpleName()
                    )
            );
            return null;
        }
        return (MainFragment) getSupportFragmentManager()
                .findFragmentByTag(rootScreen.tag());
    }

    public void showCleanFragment() {
        this.toolbar.post(() -> this.pushSecondaryFragment());
    }

    /**
     * Created on first use and cached; setupNavigator may create it early when a rate prompt is
     * due.
     */
    public RateDialogHelper getRateDialogHelper() {
        if (rateDialogHelper == null) {
            // Init rate dialog helper
            rateDialogHelper = new RateDialogHelper(this);
        }
        return rateDialogHelper;
    }

    public void showStartFragment() {
        this.toolbar.post(() -> this.resetToStartFragment());
    }

    /**
     * No-op with native ads loaded; otherwise the premium screen is posted.
     */
    public void showOfferScreen() {
        if(!getAdsManager().isNativeLoaded()){
            this.toolbar.post(() -> pushPremiumFragment()
            );
        }
    }

    public void showResultFragment(Category scanResult, int featureNumber) {
        this.toolbar.post(() -> MainActivity.this.pushStepFragment(scanResult, featureNumber)
        );
    }

    /**
     * Before any fragment has reported options, a ScreenOptions with all four flags false is
     * returned instead of null. A new one is built on each call and not stored.
     */
    public ScreenOptions getScreenState() {
        if (screenState == null) {
            return new ScreenOptions(false, false, false, false);
        }
        return screenState;
    }

    public void showOnboardingFragment() {
        this.toolbar.post(() -> this.pushOnboardingFragment());
    }

    /**
     * The safe argument becomes isScanCompleted in showResultWithAd, which decides whether
     * navigation waits for a resume.
     */
    public void showResultInter(final int action, boolean safe, final int step) {
        IasEventReporter.track("try_show_result_fragment", analyticsBundle);
        TerraSdk.getInstance().getEventTracker().onAdEvent("try_show_result_fragment");
        toolbar.post(() ->  showResultWithAd(action, step, safe));
    }

    public void showCleanupResult(Category result, final int stepResult, final int featureNumber) {
        IasEventReporter.track("try_show_result_fragment", analyticsBundle);
        TerraSdk.getInstance().getEventTracker().onAdEvent("try_show_result_fragment");
        toolbar.post(() -> showCleanResult(result, stepResult, featureNumber));
    }

    public void navigateToScanResultStep(Category scanResult, int stepResult, int featureNumber) {
        this.toolbar.post(() -> this.pushCleanResultFragment(scanResult, stepResult, featureNumber));
    }

    /**
     * toMinutes truncates, so a pause must last at least 6 whole minutes: 5 min 59 s gives 5 and
     * false, 6 min gives true. A pausedAt of 0, or a clock moved backwards, gives false.
     */
    public boolean isPauseTimeoutExpired(long pausedAt) {
        if (pausedAt == 0) return false;
        long diff = System.currentTimeMillis() - pausedAt;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        return minutes > 5;
    }

    /**
     * Posts the initial (subscription) screen; onPremiumClick uses it when the promo timer is not
     * running.
     */
    public void showSubscriptionScreen() {
        this.toolbar.post(() -> this.showInitialFragment());
    }

    /**
     * Shows the rate dialog only while the rate manager says it is due, creating the helper if
     * needed.
     */
    public void showRateDialogIfDue() {
        if(TerraSdk.getInstance().getRateManager().shouldShowRate()){
            getRateDialogHelper().showRateDialog(this);
        }
    }

    /**
     * Every hosted fragment must extend BaseFragment, or the cast throws. Its title and options
     * drive the toolbar, and the banner is refreshed only while adsManager exists, which also
     * needs consentManager to be non-null.
     */
    @Override
    public void onFragmentChanged(Fragment fragment) {
        BaseFragment baseScreenFragment = (BaseFragment) fragment;
        this.toolbarTitle.setText(baseScreenFragment.getTitleRes());
        screenState = baseScreenFragment.getScreenOptions();
        if(adsManager != null) {
            adsManager.getBannerManager().updateVisibility(consentManager.isRequested(), getAdsManager().isNativeLoaded(), screenState.isAdsEnabled(), null, false);
        }
        refreshBackArrow();
        updateToolbarVisibility();
    }

    /**
     * Refreshes banner visibility from the consent state, native ads and the current screen's ads
     * flag; it needs adsManager and consentManager to still be set.
     */
    @Override
    public void onReady() {
        getAdsManager().getBannerManager().updateVisibility(consentManager.isRequested(), getAdsManager().isNativeLoaded(), getScreenState().isAdsEnabled(), null, false);
    }

    /**
     * Off the root stack, the back arrow follows the screen options, and without an arrow the
     * settings group is hidden and disabled. On the root, settings show when settingsMode is
     * non-zero and otherwise turn INVISIBLE, which keeps their layout space.
     */
    public void refreshBackArrow() {
        ScreenOptions options = getScreenState();
        if (!isRootStack()) {
            if (options.hasBackArrow()) {
                backArrow.setVisibility(View.VISIBLE);
                backArrow.setOnClickListener(v -> onBackArrowClick(v));
            } else {
                backArrow.setVisibility(View.GONE);
                settingsGroup.setVisibility(View.GONE);
                settingsGroup.setEnabled(false);
            }
        } else {
            backArrow.setVisibility(View.GONE);
            if (getScreenState().getSettingsMode() != 0) {
                getScreenState().getSettingsAction();
                settingsGroup.setEnabled(true);
                settingsGroup.setVisibility(View.VISIBLE);
            } else {
                settingsGroup.setEnabled(false);
                settingsGroup.setVisibility(View.INVISIBLE);
            }
        }
        updatePremiumToolbar();
    }

    public void updateToolbarVisibility() {
        int visibility;
        if (getScreenState().isToolbarVisible()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.toolbar.setVisibility(visibility);
    }

    /**
     * An empty request only completes the callback. Otherwise the navigator applies it, completes,
     * and then refreshes the back arrow against the new stack depth.
     */
    @Override
    public void onNavigationRequested(NavRequest request, FragmentListener.Done done) {
        if (request.isEmpty()) {
            done.complete();
            return;
        }

        fragmentNavigator.navigate(request);
        done.complete();
        refreshBackArrow();

    }

    /**
     * Checks run in order: a quick scan screen swallows back, an after-scan screen returns to
     * start, the top fragment may consume back, then the hub may pop a screen. A visible splash
     * swallows back. Only then does paid mode show the exit dialog or default back run.
     */
    @Override
    public void onBackPressed() {
        Navigator navigator = CleanerServiceHub.navigator(this);
        // The top fragment is found by the tag of the last stack entry; an empty stack would throw
        // here.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(navigator.getStack().get(navigator.getStack().size() - 1).tag());
        if (fragment instanceof QuickScanFragment) {
            return;
        }

        if (fragment instanceof AfterQuickScanFragment) {
            showStartFragment();
            return;
        }

        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            return;
        }

        if (CleanerServiceHub.goBack(this)) return;

        if (isSplashVisible()) {
            return;
        }
        if(FeatureFlags.getInstance().isPaid()){
        showExitDialog();
        } else{
            super.onBackPressed();
        }
    }

    /**
     * The order matters. Preferences and the offer timer come before the layout, ButterKnife must
     * bind before any view use, and AdsManager must exist before initBilling and the banner.
     * setupNavigator must run before handleIntent, which reads the navigator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashLog.log("MainActivity.onCreate()");
        setTheme(R.style.AppTheme);

        initLanguagePrefs();
        premiumTimer = new OfferTimer(this);

        // On the first launch only, records the rate manager's start time and sets has_visited so
        // this runs once per install.
        if (!languagePrefs.getBoolean("has_visited", false)) {
            TerraSdk.getInstance().getRateManager().saveStartTime();
            languagePrefs.edit().putBoolean("has_visited", true).apply();
        }

        SharedPreferences prefsInstall = getSharedPreferences("app_install", MODE_PRIVATE);
        long installTime = prefsInstall.getLong("app_install_time", 0L);

        // The install time is written once, when no value was stored, and kept across launches.
        if (installTime == 0) {
            getSharedPreferences("app_install", MODE_PRIVATE)
                    .edit()
                    .putLong("app_install_time", System.currentTimeMillis())
                    .apply();
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        consentManager = new ConsentManager(this, TerraSdk.getInstance().getEventTracker());
        adsManager = new AdsManager(this, this, null);

        // The callback keeps the bundle instance it gets now. If getOrResetBundle later replaces
        // the field, consent events still go into this older bundle.
        consentCallback = new SplashConsentCallback(getAnalyticsBundle(), this::onCreateSplashInter);

        // The bundle was just created and has no stop or destroy flags, so this call returns the
        // same instance.
        getOrResetBundle(true).putBoolean("on_create", true);
        IasEventReporter.track("main_activity_on_create", analyticsBundle);
        toolbar.setTitle(R.string.optimization_string);

        setSupportActionBar(toolbar);
        initBilling();
        // The splash and action interstitials exist only when native ads are not loaded, so both
        // may stay null.
        if (adsManager.isNativeLoaded()) {
            bannerView.setVisibility(View.GONE);
        } else {
            splashInterstitial = adsManager.getRewardedManager();
            actionInterstitial = adsManager.createInterstitialLoader();
            bannerView.setVisibility(View.VISIBLE);
        }

        // Clears the container before the banner manager attaches its views to it.
        bannerView.removeAllViews();
        getAdsManager().getBannerManager().attach(bannerView);

        TerraSdk.getInstance().getRateManager().incrementStartCount();

        refreshPremiumUi();

        premium.setOnClickListener(v -> onPremiumClick(v));
        settingsGroup.setOnClickListener(v -> onSettingsClick(v));

        setupNavigator();

        handleIntent(getIntent());
    }

    /**
     * Cancels the offer timer and the splash animator, releases ads and dialogs, marks on_destroy
     * and removes any pending force-close.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        IasEventReporter.track("main_activity_on_destroy", analyticsBundle);
        premiumTimer.cancel();
        premiumTimer = null;

        if (splashAnimator != null) {
            splashAnimator.removeAllListeners();
            splashAnimator.cancel();
            splashAnimator = null;
        }

        releaseAds();

        getAnalyticsBundle().putBoolean("on_destroy", true);
        cancelPendingPause();
    }

    /**
     * setIntent makes getIntent return the new intent, so onResume and createAnalyticsBundle read
     * its action and extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // The bundle may be replaced here after onStop, and the on_newintent flag set on it tells
        // onResume to copy the new intent's action and extras.
        getOrResetBundle(true).putBoolean("on_newintent", true);
        IasEventReporter.track("main_activity_on_new_intent", analyticsBundle);

        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        // Kept for isPauseTimeoutExpired in the next onResume, which decides whether the splash ad
        // runs again.
        pauseTime = System.currentTimeMillis();

        // Close the activity if it stays paused for five minutes
        pauseHandler = new Handler(Looper.getMainLooper());
        pauseHandler.postDelayed(this::forceCloseActivity, TimeUnit.MINUTES.toMillis(5));
        resumed = false;
        fromNotification = false;
        // Cleared together with resumed and fromNotification so every resume starts without them.
        interReady = false;
        // Drains every task queued to run before the banner pauses and before super.onPause;
        // tasks queued during the drain also run, because the loop polls until the queue is empty.
        while (true) {
            Runnable poll = pendingOnPause.poll();
            if (poll != null) {
                poll.run();
            } else {
                if (getAdsManager().getBannerManager() != null) getAdsManager().getBannerManager().pause();
                IasEventReporter.track("main_activity_on_pause", analyticsBundle);
                super.onPause();
                return;
            }
        }
    }

    /**
     * Deferred tasks run after the resume has fully completed, when fragment transactions no
     * longer risk state loss. Tasks added during the drain are picked up by the same loop.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        while (true) {
            Runnable poll = pendingOnResume.poll();
            if (poll == null) return;
            poll.run();
        }
    }

    /**
     * The ban check comes first, then the force-close is cancelled and resumed is set. While the
     * consent form is showing, the method returns early and leaves pendingAction for a later
     * resume. The first resume runs startupFlow; later ones replay the splash ad only after a
     * pause of more than five minutes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CrashLog.log("MainActivity.onResume()");
        checkAppBanned();

        cancelPendingPause();

        logAppStandbyBucket();

        resumed = true;
        if (getAdsManager().getBannerManager() != null) getAdsManager().getBannerManager().resume();

        // This may replace a bundle left by onStop; if onNewIntent flagged it, the current
        // intent's action and extras are copied in.
        final Bundle bundle = getOrResetBundle(true);
        if (bundle.getBoolean("on_newintent") && getIntent() != null) {
            getAnalyticsBundle().putString("action", getIntent().getAction());
            getAnalyticsBundle().putBundle("extras", getIntent().getExtras());
        }
        getAnalyticsBundle().putBoolean("on_resume", true);
        IasEventReporter.track("main_activity_on_resume", analyticsBundle);
        refreshPremiumUi();
        TerraSdk.getInstance().getRetentionTracker().checkRetention();

        if (consentManager.isFormShowing()) {
            IasEventReporter.track("onresume_consent_showing", analyticsBundle);
            return;
        } else if (!splashShown) {
            startupFlow();
        } else {
            if (isPauseTimeoutExpired(pauseTime)) {
                TerraSdk.getInstance().getEventTracker().onAdEvent("show_splash_inter_onresume");
                Log.d("SPLASHINTER", "onResume: " + pauseTime);
                showSplash();
                showSplashInterstitial("onresume");
            } else {
                if (getAnalyticsBundle().getString("sub_scenario") == null) {
                    getAnalyticsBundle().putString("sub_scenario", "b");
                }
                IasEventReporter.track("dont_show_splash_inter_onresume", analyticsBundle);
            }
        }

        // A pending widget action first gives the root fragment a chance to consume back. The
        // action reaches MainFragment only when the root is not a BackPressHandler or does not
        // consume back, and the field is cleared either way.
        if (!TextUtils.isEmpty(pendingAction)) {
            Navigator navigator = CleanerServiceHub.navigator(this);
            Fragment rootFragment = getSupportFragmentManager().findFragmentByTag(navigator.getStack().get(0).tag());
            if (!(rootFragment instanceof BackPressHandler) || !((BackPressHandler) rootFragment).onBackPressed()) {
                handleActionInMainFragment(pendingAction);
            }
            pendingAction = null;
        }
    }

    /**
     * Sends the conversion postback whenever the install referrer tracker still needs it; the
     * static handlers report the outcome and, on success, mark the referrer as sent.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (TerraSdk.getInstance().getInstallReferrerTracker().needsPostback()) {
            TerraSdk.getInstance().getApiClient().sendDeviceStatistic(TerraSdk.getInstance().getPushConfig().getConversionId(), TerraSdk.getInstance().getPushConfig().getServerId(), "event1", () -> MainActivity.onPostbackSucceeded(), () -> MainActivity.onPostbackFailed());
        }
    }

    /**
     * The on_stop flag makes the next getOrResetBundle(true) build a fresh bundle.
     */
    @Override
    protected void onStop() {
        getAnalyticsBundle().putBoolean("on_stop", true);
        IasEventReporter.track("main_activity_on_stop", analyticsBundle);
        super.onStop();
    }

    /**
     * Static, so it holds no reference to the activity, only the bundle and the done callback. A
     * consent result, a shown form and an error each invoke onDone exactly once, while
     * onFormLoaded only logs. A false result records nothing before onDone.
     */
    private static final class SplashConsentCallback implements ConsentManager.ConsentCallback {

        private final Bundle bundle;
        private final Callback onDone;

        private SplashConsentCallback(Bundle bundle, Callback onDone) {
            this.bundle = bundle;
            this.onDone = onDone;
        }

        private void saveConsent(final boolean isGiven) {
            bundle.putBoolean("consent_given", isGiven);
            IasEventReporter.track("consent_was_given", bundle);
        }

        private void saveConsentError(ConsentException exception) {
            // The error code is offset by 300 before reporting, so a code of 2 is sent as 302.
            bundle.putInt("error_code", exception.code + 300);
            bundle.putString("error_message", exception.message);
            IasEventReporter.track("consent_was_failure", bundle);
        }

        @Override
        public void onConsentResult(boolean result) {
            if (result) {
                saveConsent(true);
            }
            onDone.invoke();
        }

        @Override
        public void onFormShown() {
            saveConsent(false);
            onDone.invoke();
        }

        @Override
        public void onError(Throwable throwable) {
            if (throwable instanceof ConsentException) {
                saveConsentError((ConsentException) throwable);
            }
            onDone.invoke();
        }

        @Override
        public void onFormLoaded() {
            IasEventReporter.track("consent_form_showing", bundle);
        }
    }

    /**
     * Reports the time since startTime once, on the first resume after it is added as an observer,
     * then unregisters itself. activity and startTime must be set before that resume.
     */
    private final class SplashObserver implements DefaultLifecycleObserver {

        MainActivity activity;
        public long startTime;

        @Override
        public void onCreate(@NonNull LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
        }

        @Override
        public void onPause(@NonNull LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onPause(lifecycleOwner);
        }

        @Override
        public void onResume(@NonNull LifecycleOwner lifecycleOwner) {
            // startTime must come from SystemClock.elapsedRealtime as well, since that clock does
            // not jump with wall-clock changes.
            long timeDifference = SystemClock.elapsedRealtime() - startTime;

            // IasEventReporter reads this key and clears it after the event.
            activity.getAnalyticsBundle().putLong("t_since_load_started", timeDifference);

            IasEventReporter.track("app_rsm_psd_bf_spl_loaded", activity.getAnalyticsBundle());
            activity.getLifecycle().removeObserver(this);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onDestroy(lifecycleOwner);
        }

        @Override
        public void onStart(@NonNull LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onStart(lifecycleOwner);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onStop(lifecycleOwner);
        }

    }

}
