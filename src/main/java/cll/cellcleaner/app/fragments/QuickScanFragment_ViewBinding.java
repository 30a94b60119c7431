/*
 * Connects a QuickScanFragment to its layout, storing the Lottie view and the progress bar found
 * by id in the fragment's fields.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;

import butterknife.internal.Utils;

public class QuickScanFragment_ViewBinding implements Unbinder {
	private QuickScanFragment target;

	public QuickScanFragment_ViewBinding(QuickScanFragment target, View source) {
		this.target = target;

		target.quickScan = Utils.findRequiredViewAsType(source, R.id.quick_lottie, "field 'quickScan'", LottieAnimationView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.quick_progress_bar, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		// This clears only the binder's reference; the fragment's view fields stay set.
		target = null;
	}

}
