/*
 * Runs a short scan screen that then hands off to an interstitial ad and onward navigation.
 * onCreateView starts an endlessly looping Lottie animation and creates an interstitial loader for
 * the after-scan unit; onViewCreated starts a four-second progress animation whose end runs
 * startStepper. That loads an ad: when it is ready it is shown, and once showing completes or
 * fails navigateAfterScan is called; if loading fails, navigateAfterScan is called directly.
 * Pausing and resuming follow the fragment lifecycle, and onDestroyView tears down the animator
 * and the loader.
 */
package cll.cellcleaner.app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.core.TerraSdk;

import app.ads.InterstitialLoader;

import base.BaseFragment;
import base.ScreenOptions;

import app.core2.Action;

public class QuickScanFragment extends BaseFragment {

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.quick_lottie)
	LottieAnimationView quickScan;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.quick_progress_bar)
	ProgressBar progressBar;

	private ValueAnimator progressAnimator;
	private InterstitialLoader adLoader;

	private final Runnable startScanTask = this::startStepper;

	private void proceedToNextStep() {
		getMainActivity().navigateAfterScan(null, false);
	}

	private void showPushStepper() {
		adLoader.showLoaded(getMainActivity(), "stepper_from_push",
				new InvokeOnFinishCallback(
						this::proceedToNextStep
				)
		);
	}

	private void skipToNextStep() {
		getMainActivity().navigateAfterScan(null, false);
	}

	private void startStepper() {
		adLoader.load(getMainActivity(),
				new InvokeOnResultCallback(
						this::showPushStepper,
						this::skipToNextStep
				)
		);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quick_scan, container, false);

		ButterKnife.bind(this, v);

		TerraSdk.getInstance().getEventTracker().onAdEvent("start_quick_scan");

		quickScan.setRepeatCount(LottieDrawable.INFINITE);
		quickScan.playAnimation();

		// The loader must exist before onViewCreated starts the progress animation, since the end
		// of that animation uses it.
		adLoader = getMainActivity().getAdsManager().createInterstitialLoaderWithUnit(requireActivity().getString(R.string.after_scan));

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Listeners are removed before cancel because ValueAnimator.cancel also reports the
		// animation's end, which would otherwise start an ad load after the view is gone.
		if (progressAnimator != null) {
			progressAnimator.removeAllListeners();
			progressAnimator.cancel();
			progressAnimator = null;
		}

		if (adLoader != null) {
			adLoader.destroy();
			adLoader = null;
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		startProgressAnimation(startScanTask::run);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeAnimations();
	}

	private void updateProgress(ValueAnimator animation) {
		// The animator was built with ofFloat, so the value unboxes to float and is truncated;
		// 42.7 shows as 42.
		int progress = (int) ((float) animation.getAnimatedValue());
		progressBar.setProgress(progress);
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseAnimations();
	}

	private void pauseAnimations() {
		if (progressAnimator != null && progressAnimator.isRunning()) {
			progressAnimator.pause();
		}
		if (quickScan != null) {
			quickScan.pauseAnimation();
		}
	}

	private void resumeAnimations() {
		// Only a running animator is paused and only a paused one resumed, so the first onResume,
		// which follows the start in onViewCreated, leaves it running untouched.
		if (progressAnimator != null && progressAnimator.isPaused()) {
			progressAnimator.resume();
		}
		if (quickScan != null) {
			quickScan.resumeAnimation();
		}
	}

	@Override
	public ScreenOptions getScreenOptions() {
		return new ScreenOptions(false, false, false, false);
	}

	private void startProgressAnimation(Action callback) {
		// Counts from 0 to 100 over 4000 ms; each update writes the bar, and the end runs
		// callback.
		progressAnimator = ValueAnimator.ofFloat(0, 100);
		progressAnimator.addUpdateListener(this::updateProgress);
		progressAnimator.setDuration(4000);
		progressAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				callback.invoke();
			}
		});

		progressAnimator.start();
	}

	/**
	 * Turns the end of showing an ad, successful or not, into one callback; shown is ignored.
	 */
	private static class InvokeOnFinishCallback extends InterstitialLoader.NoOpShowListener {
		private final Action callback;

		public InvokeOnFinishCallback(Action callback) {
			this.callback = callback;
		}

		@Override
		public void onShown() {

		}

		@Override
		public void onError(Throwable error) {
			callback.invoke();
		}

		@Override
		public void onComplete() {
			callback.invoke();
		}
	}

	/**
	 * Maps a successful load to onReady and a failed one to onError; onStart and onRetry do
	 * nothing, so nothing moves on until one of those two arrives.
	 */
	private static class InvokeOnResultCallback implements InterstitialLoader.InterstitialListener {
		private final Action onReady;
		private final Action onError;

		public InvokeOnResultCallback(Action onReady, Action onError) {
			this.onReady = onReady;
			this.onError = onError;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onReady() {
			onReady.invoke();
		}

		@Override
		public void onError(Throwable error) {
			onError.invoke();
		}

		@Override
		public void onRetry(int attempt, Throwable error) {

		}
	}
}
