/*
 * Runs the memory-boost screen: onCreateView shows used and total RAM, and a tap on the start
 * button blocks touches, marks the home screen as cleaning, animates a circular progress over five
 * seconds and calls the booster. When the countdown ends the stats are reread, and a finish
 * animation shows the freed megabytes. The screen is then reset either directly or after an
 * interstitial, depending on whether a native ad is loaded. freedMemoryMb, set when cleaning
 * starts, and finishAnimation, set by playFinishAnimation and read by finishCleaning's paths,
 * carry state between these steps.
 */
package cll.cellcleaner.app.fragments;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.InterstitialAdManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import base.BaseFragment;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;

import com.github.lzyzsd.circleprogress.CircleProgress;

import app.core.TerraSdk;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import security.scan.MemoryBooster;

import app.billing.EncryptedPrefs;

import app.cleaner.support.SpaceLayoutHelper;

public class MemoryCleanFragment extends BaseFragment {

    /**
     * Shared by all instances; a factor of 2 makes the progress slow down more sharply as it nears
     * 100.
     */
    private static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0F);
    @BindView(R.id.freedMemoryNumb)
    TextView freedMemory;
    @BindView(R.id.memoryStartButton)
    Button memoryButton;
    @BindView(R.id.progressBarTopGuidelineMemory)
    Space progressBarTopGuidelineMemory;
    @BindView(R.id.viewGroup)
    ConstraintLayout viewGroup;
    @BindView(R.id.progressBarBottomGuidelineMemory)
    Space progressBarBottomGuidelineMemory;
    @BindView(R.id.backgroundMemory)
    ImageView background;
    @BindView(R.id.freedMemoryText)
    TextView freedText;
    @BindView(R.id.runningProcessText)
    TextView totalMemoryText;
    @BindView(R.id.usedRamText)
    TextView usedRamText;
    @BindView(R.id.memoryBar2)
    CircleProgress memoryProgressBar;
    @BindView(R.id.busyMemoryClean)
    TextView busyMemoryText;
    private MemoryBooster memoryBooster;
    /**
     * Megabytes returned by boost() in startCleaning, shown by playFinishAnimation once the
     * five-second countdown ends.
     */
    private long freedMemoryMb;
    /**
     * Touch overlay: startCleaning makes it swallow every touch, and each reset path removes that
     * listener.
     */
    private ViewPager overlay;
    private EncryptedPrefs encryptedPrefs;
    @BindView(R.id.memoryBar)
    ImageView progressBarMemory;
    private final SpaceLayoutHelper guidelineHelper = new SpaceLayoutHelper();
    @BindView(R.id.finishImage)
    ImageView finishImage;
    private Animation finishAnimation;
    /**
     * Runs the 500 ms and 1000 ms steps after the finish animation; the no-arg Handler binds to
     * the creating thread's looper.
     */
    private final Handler delayHandler = new Handler();

    /**
     * Every timer tick sends a message here. The message code is ignored and the start button is
     * disabled again, so it stays off for the whole countdown.
     */
    @SuppressLint("HandlerLeak")
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            memoryButton.setEnabled(false);
        }
    };
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_memory_clean, container, false);
        ButterKnife.bind(this, inflatedView);
        overlay = inflatedView.findViewById(R.id.memoryOverlay);
        encryptedPrefs = new EncryptedPrefs(getActivity());

        guidelineHelper.attach(progressBarTopGuidelineMemory, progressBarBottomGuidelineMemory, background);

        memoryBooster = TerraSdk.getInstance().getManagerFactory().getMemoryBooster();
        long usedRam = memoryBooster.getUsedMemoryMb();
        long totalRam = memoryBooster.getTotalMemoryMb();
        // Floored integer percent from percentOf, e.g. 2999 of 6000 MB gives 49.
        long usedPercent = percentOf(usedRam, totalRam);

        busyMemoryText.setText(memoryBooster.getUsedMemoryMb() + " " + getString(R.string.total_mb));
        usedRamText.setText(usedPercent + getString(R.string.percent_string));
        // Above 1000 MB the total is shown in decimal gigabytes with one fraction digit, e.g. 3800
        // gives 3.8; exactly 1000 stays in megabytes.
        if (memoryBooster.getTotalMemoryMb() > 1000) {
            double totalGb = memoryBooster.getTotalMemoryMb() / 1_000.0;
            NumberFormat numberFormat = new DecimalFormat("##.0");
            String totalGbText = numberFormat.format(totalGb);
            totalMemoryText.setText(totalGbText + getString(R.string.total_gb));
        } else {
            long totalMb = memoryBooster.getTotalMemoryMb();
            totalMemoryText.setText(totalMb + getString(R.string.total_mb));
        }

        memoryButton.setOnClickListener(this::startCleaning);

        return inflatedView;
    }

    /**
     * Returns early when detached. An interstitial is loaded here only when no native ad is
     * loaded, and the same native check later decides which reset path runs.
     */
    private void startCleaning(View v) {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }

        if (!activity.getAdsManager().isNativeLoaded()) {
            activity.getAdsManager().getInterstitialManager().loadInterstitial(false, null);
        }

        TerraSdk.getInstance().getEventTracker().onAdEvent("memory_cleaning_start");
        overlay.setOnTouchListener(MemoryCleanFragment::onOverlayTouch);
        if (getMainFragment() != null) {
            getMainFragment().setCleaningState(true);
        }
        memoryProgressBar.clearAnimation();
        ObjectAnimator animation = ObjectAnimator.ofInt(memoryProgressBar, "progress", 0, 100);
        animation.setInterpolator(decelerateInterpolator);
        animation.setDuration(5000L);
        animation.start();
        animateProgress(false);

        // boost() is called after both animations have started, and its result waits in
        // freedMemoryMb until the finish animation.
        freedMemoryMb = memoryBooster.boost();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        guidelineHelper.detach(background);
    }

    /**
     * Called from finishAfterAnimation only when no native ad is loaded. That path calls
     * loadInterstitial with true and a listener, and the reset happens in onAdClosed or
     * onAdFailed; the else branch resets directly if a native ad was loaded in between. Each reset
     * clears the overlay listener, re-enables the button and ends the cleaning state on
     * MainFragment.
     */
    private void finishCleaning(boolean wasExtendedTask) {
        if (wasExtendedTask) {
            showCleanedMessage(true);
        } else {
            TerraSdk.getInstance().getEventTracker().onAdEvent("memory_fragment_interstitial");
            if (!getMainActivity().getAdsManager().isNativeLoaded()) {
                getMainActivity().getAdsManager().getInterstitialManager().loadInterstitial(true, new InterstitialAdManager.InterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        showCleanedMessage(false);
                        finishAnimation.setFillAfter(false);
                        if (getActivity() != null) {
                            if (getMainFragment() != null) {
                                getMainFragment().setCleaningState(false);
                            }
                            overlay.setOnTouchListener(null);
                            memoryButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        showCleanedMessage(false);
                        finishAnimation.setFillAfter(false);
                        if (getActivity() != null) {
                            if (getMainFragment() != null) {
                                getMainFragment().setCleaningState(false);
                            }
                            overlay.setOnTouchListener(null);
                            memoryButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onAdShowing() {
                        if (getMainActivity() != null) {
                            finishAnimation.setFillAfter(false);
                        }
                    }
                });
            } else {
                showCleanedMessage(false);
                finishAnimation.setFillAfter(false);
                if (getActivity() != null) {
                    if (getMainFragment() != null) {
                        getMainFragment().setCleaningState(false);
                    }
                    overlay.setOnTouchListener(null);
                    memoryButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * A true flag passes false as showResultInter's second argument and vice versa; the call is
     * skipped once the fragment is detached.
     */
    private void showCleanedMessage(boolean isExtended) {
        if (getActivity() != null) {
            getMainActivity().showResultInter(R.string.memory_cleared, !isExtended, 0);
        }
    }

    // Consumes every touch so the overlay blocks input while cleaning
    private static boolean onOverlayTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * The 5000 ms timer with 50 ms ticks matches the 5000 ms progress animation. onTick's value
     * counts elapsed ticks: 4950 ms left gives 1.
     */
    private void animateProgress(boolean wasExtendedTask) {
        CountDownTimer timer = new CountDownTimer(5000L, 50L) {
            @Override
            public void onTick(long ms) {
                int progress = (int) ((5000L - ms) / 50L);
                progressHandler.sendEmptyMessage(progress);
            }

            @Override
            public void onFinish() {
                // The timer can fire after the fragment is detached, so it stops if getContext() is null.
                if (getContext() == null) {
                    return;
                }
                long percent = percentOf(memoryBooster.getUsedMemoryMb(), memoryBooster.getTotalMemoryMb());
                usedRamText.setText(percent + " " + getString(R.string.percent_string));
                busyMemoryText.setText(memoryBooster.getUsedMemoryMb() + " " + getString(R.string.total_mb));
                playFinishAnimation(wasExtendedTask);
            }
        };
        timer.start();
    }

    /**
     * Expects an attached context, which onFinish checks just before. finishAfterAnimation runs
     * 500 ms after the 1500 ms animation ends. If a native ad is loaded, resetUi also runs 1000 ms
     * after the end, and finishAfterAnimation then skips finishCleaning, as long as the native
     * state holds between the two checks.
     */
    private void playFinishAnimation(boolean wasExtendedTask) {
        finishAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.finish_memory_anim);
        finishAnimation.setDuration(1500);
        freedMemory.setText(freedMemoryMb + " " + getString(R.string.total_mb));
        viewGroup.startAnimation(finishAnimation);
        finishAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                delayHandler.postDelayed(() -> finishAfterAnimation(wasExtendedTask, animation), 500);
                if (getMainActivity() != null && getMainActivity().getAdsManager().isNativeLoaded()) {
                    delayHandler.postDelayed(() -> resetUi(animation), 1000);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) { }

            private void finishAfterAnimation(boolean wasExtendedTask, Animation animation) {
                if (getContext() == null) {
                    return;
                }
                memoryProgressBar.setProgress(0);
                if (!getMainActivity().getAdsManager().isNativeLoaded()) {
                    if (getActivity() != null) {
                        finishCleaning(wasExtendedTask);
                    } else {
                        animation.setFillAfter(false);
                    }
                }
            }

            private void resetUi(Animation animation) {
                animation.setFillAfter(false);
                if (getActivity() != null) {
                    if (getMainFragment() != null) {
                        getMainFragment().setCleaningState(false);
                    }
                    memoryButton.setEnabled(true);
                    overlay.setOnTouchListener(null);
                }
            }
        });
    }

    /**
     * Casts the host: it returns null once detached and throws ClassCastException if the host is
     * not a MainActivity.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Dereferences getMainActivity(), so callers check attachment before using it.
     */
    private MainFragment getMainFragment() {
        return getMainActivity().getMainFragment();
    }

    /**
     * Integer percentage floored by the division, e.g. 1536 of 4096 gives 37; a zero total gives 0
     * rather than dividing by zero.
     */
    private long percentOf(long part, long total) {
        long result;
        if (total == 0L) {
            result = 0L;
        } else {
            result = part * 100L / total;
        }

        return result;
    }
}
