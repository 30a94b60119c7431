/*
 * Connects a MemoryCleanFragment to the views of an inflated layout. The constructor looks up each
 * view by resource id in source, checks its type and stores it in the fragment's matching field,
 * and unbind later sets those same fields to null. Construction must come first, and unbind may be
 * called only once, because a second call finds no target and throws.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import com.github.lzyzsd.circleprogress.CircleProgress;

import butterknife.internal.Utils;

public class MemoryCleanFragment_ViewBinding implements Unbinder {
	private MemoryCleanFragment target;

	/**
	 * Each findRequiredViewAsType call fails with an exception when the id is absent from source
	 * or the view has another type, and the quoted field text names the field in that error. The
	 * layout must therefore contain every id listed here.
	 */
	public MemoryCleanFragment_ViewBinding(MemoryCleanFragment target, View source) {
		this.target = target;

		target.progressBarTopGuidelineMemory = Utils.findRequiredViewAsType(source, R.id.progressBarTopGuidelineMemory, "field 'progressBarTopGuidelineMemory'", Space.class);
		target.progressBarBottomGuidelineMemory = Utils.findRequiredViewAsType(source, R.id.progressBarBottomGuidelineMemory, "field 'progressBarBottomGuidelineMemory'", Space.class);
		target.progressBarMemory = Utils.findRequiredViewAsType(source, R.id.memoryBar, "field 'progressBarMemory'", ImageView.class);
		target.memoryButton = Utils.findRequiredViewAsType(source, R.id.memoryStartButton, "field 'memoryButton'", Button.class);
		target.usedRamText = Utils.findRequiredViewAsType(source, R.id.usedRamText, "field 'usedRamText'", TextView.class);
		// The field totalMemoryText is filled from runningProcessText, not from a view of matching
		// name.
		target.totalMemoryText = Utils.findRequiredViewAsType(source, R.id.runningProcessText, "field 'totalMemoryText'", TextView.class);
		// memoryProgressBar is the CircleProgress under memoryBar2, while progressBarMemory above
		// is the ImageView under memoryBar.
		target.memoryProgressBar = Utils.findRequiredViewAsType(source, R.id.memoryBar2, "field 'memoryProgressBar'", CircleProgress.class);
		target.busyMemoryText = Utils.findRequiredViewAsType(source, R.id.busyMemoryClean, "field 'busyMemoryText'", TextView.class);
		target.finishImage = Utils.findRequiredViewAsType(source, R.id.finishImage, "field 'finishImage'", ImageView.class);
		target.freedText = Utils.findRequiredViewAsType(source, R.id.freedMemoryText, "field 'freedText'", TextView.class);
		target.freedMemory = Utils.findRequiredViewAsType(source, R.id.freedMemoryNumb, "field 'freedMemory'", TextView.class);
		target.viewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'viewGroup'", ConstraintLayout.class);
		target.background = Utils.findRequiredViewAsType(source, R.id.backgroundMemory, "field 'background'", ImageView.class);
	}

	@Override
	public void unbind() {
		MemoryCleanFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is cleared first so any later call hits the check above; the fields below
		// are then nulled so the fragment keeps no view references.
		this.target = null;

		target.progressBarTopGuidelineMemory = null;
		target.progressBarBottomGuidelineMemory = null;
		target.progressBarMemory = null;
		target.memoryButton = null;
		target.usedRamText = null;
		target.totalMemoryText = null;
		target.memoryProgressBar = null;
		target.busyMemoryText = null;
		target.finishImage = null;
		target.freedText = null;
		target.freedMemory = null;
		target.viewGroup = null;
		target.background = null;
	}

}
