/*
 * Shows the outcome of a cleaning action and offers the next one. The arguments carry action, the
 * string resource of the result title, and step. onCreateView uses them to set the title, four
 * action texts, the action button label and which buttons show. The texts, button background,
 * label and analytics name are each chosen by a switch on that same resource id. onResume applies
 * the background and starts the check animation, and onDestroy asks the activity for the rate
 * dialog.
 */
package cll.cellcleaner.app.fragments;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;

import app.core.TerraSdk;

import java.util.Arrays;

import base.BaseFragment;
import base.ScreenOptions;

import app.core2.FeatureFlags;

public class ResultFragment extends BaseFragment {

	/**
	 * Set in onResume and reset only in onDestroy; showResultAnimation checks it before posting
	 * the animation.
	 */
	private boolean isResumed = false;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.resultImage)
	LottieAnimationView resultImage;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.resultTitle)
	TextView resultTitle;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.resultActionButton)
	Button resultActionButton;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.resultExitButton)
	AppCompatButton exitButton;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.action_text_1)
	TextView actionText1;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.action_text_2)
	TextView actionText2;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.action_text_3)
	TextView actionText3;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.action_text_4)
	TextView actionText4;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.resultBlock)
	ConstraintLayout resultBlock;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_result, container, false);

		ButterKnife.bind(this, view);

		TerraSdk.getInstance().getEventTracker().onAdEvent("result_fragment_shown");

		// Missing arguments or keys give 0, meaning no specific action: the layout title is kept,
		// every switch takes its default branch, and getTitleRes falls back to successfully.
		int action = getArguments() != null ? getArguments().getInt("action", 0) : 0;
		int step = getArguments() != null ? getArguments().getInt("step", 0) : 0;

		if (action != 0) {
			resultTitle.setText(action);
		}

		// For unpaid users the block is INVISIBLE and keeps its space in the layout, while the
		// button is GONE and takes none.
		if (!FeatureFlags.getInstance().isPaid()) {
			resultBlock.setVisibility(View.INVISIBLE);
			resultActionButton.setVisibility(View.GONE);
		}

		setActionTexts(getActionTitles(action));

		exitButton.setOnClickListener(this::onExitClicked);
		resultActionButton.setOnClickListener((v) -> onActionClicked(action, step, v));
		// Steps 0 to 2 get a label for the next action; from step 3 on, the exit button is hidden
		// and the action button keeps its layout text.
		if (step < 3) {
			resultActionButton.setText(getActionLabel(action));
		} else {
			exitButton.setVisibility(View.GONE);
		}

		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		getMainActivity().showRateDialogIfDue();
		isResumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before applyResultBackground, since showResultAnimation posts the animation only
		// when this flag is true.
		isResumed = true;

		int action = getArguments() != null ? getArguments().getInt("action", 0) : 0;
		if (action != 0) {
			applyResultBackground(action);
		}
	}

	@Override
	public int getTitleRes() {
		int action = getArguments() != null ? getArguments().getInt("action", 0) : 0;
		return (action != 0) ? action : R.string.successfully;
	}

	@SuppressLint("NonConstantResourceId")
	private void applyResultBackground(@StringRes int id) {
		showResultAnimation();

		int bgRes;
		switch (id) {
			case R.string.memory_cleared -> bgRes = R.drawable.boost_action_bg;

			case R.string.energy_saved -> bgRes = R.drawable.energy_action_bg;

			case R.string.cooled_down -> bgRes = R.drawable.cool_action_bg;

			default -> bgRes = R.drawable.cache_clean_action_bg;
		}

		resultActionButton.setBackgroundResource(bgRes);
	}

	private void showResultAnimation() {
		// The animation resource is set at once; playback starts 500 ms later in
		// startResultAnimation, and only if the fragment is attached and resumed when this runs.
		resultImage.setAnimation(R.raw.check_result);

		if (isAdded() && getActivity() != null && isResumed) {
			new android.os.Handler().postDelayed(
					this::startResultAnimation,
					500
			);
		}
	}

	private void startResultAnimation() {
		ValueAnimator resultAnimator = ValueAnimator.ofFloat(0, 1);
		resultAnimator.setDuration(1500);
		resultAnimator.addUpdateListener((animation) -> updateResultProgress(resultAnimator, animation));
		resultAnimator.start();
	}

	private void updateResultProgress(ValueAnimator resultAnimator, ValueAnimator animation) {
		// The animator's 0 to 1 value over 1500 ms drives the progress; once it reaches 0.8 the
		// animator pauses, so the check holds on that frame and never plays to its end.
		resultImage.setProgress((float) animation.getAnimatedValue());

		if (resultImage.getProgress() >= 0.8f) {
			resultImage.pauseAnimation();
			resultAnimator.pause();
		}
	}

	@SuppressLint("NonConstantResourceId")
	@NonNull
	private String getActionLabel(@StringRes int id) {
		@StringRes int resId;
		// The label names a different feature from the one just finished: memory_cleared leads to
		// system clean, energy_saved to CPU cooling, junk_cleared to energy saving, and anything
		// else, cooled_down included, to optimization.
		switch (id) {
			case R.string.memory_cleared -> resId = R.string.system_clean_string;

			case R.string.energy_saved -> resId = R.string.cooling_cpu_string;

			case R.string.junk_cleared -> resId = R.string.energy_saving_string;

			default -> resId = R.string.optimization_string;
		}
		return getString(resId);
	}

	@SuppressLint("NonConstantResourceId")
	@NonNull
	private String[] getActionTitles(@StringRes int id) {
		String[] titles = {""};
		if (getContext() != null) {
			switch (id) {
				case R.string.memory_cleared ->
						titles = getResources().getStringArray(R.array.for_boost_action_result_titles);

				case R.string.junk_cleared ->
						titles = getResources().getStringArray(R.array.clean_msg_result_titles);

				case R.string.energy_saved ->
						titles = getResources().getStringArray(R.array.for_energy_saving_result_titles);

				case R.string.cooled_down ->
						titles = getResources().getStringArray(R.array.for_cpu_action_result_titles);

				default -> titles = getResources().getStringArray(R.array.for_boost_action_result_titles);
			}
		}

		// One empty entry is appended, so a three-entry resource array still fills all four texts
		// in setActionTexts and leaves the fourth blank.
		String[] paddedTitles = Arrays.copyOf(titles, titles.length + 1);
		paddedTitles[paddedTitles.length - 1] = "";
		return paddedTitles;
	}

	private void onExitClicked(View view) {
		getMainActivity().onBackPressed();
	}

	private void onActionClicked(@StringRes int titleId, int step, View view) {
		getMainActivity().onNavigateStep(getAnalyticsName(titleId), step);
	}

	private String getAnalyticsName(@StringRes int titleId) {
		// Uses the same three cases as getActionLabel, so each name matches the action the button
		// label offers.
		return switch (titleId) {
			case R.string.memory_cleared -> "clean1";
			case R.string.energy_saved -> "cpu1";
			case R.string.junk_cleared -> "battery1";
			default -> "boost1";
		};
	}

	private void setActionTexts(String[] titles) {
		// Reads indices 0 to 3, so titles needs at least four entries.
		actionText1.setText(titles[0]);
		actionText2.setText(titles[1]);
		actionText3.setText(titles[2]);
		actionText4.setText(titles[3]);
	}

	@Override
	public ScreenOptions getScreenOptions() {
		return new ScreenOptions(true, false, true, false);
	}
}
