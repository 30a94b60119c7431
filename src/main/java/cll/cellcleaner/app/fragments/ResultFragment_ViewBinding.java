/*
 * Connects a ResultFragment to its layout. The constructor finds nine views by id, checks each
 * one's type and stores it in the matching fragment field, and unbind reverses this by setting the
 * same fields to null. unbind works once after construction and throws when the target is already
 * cleared.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;

import butterknife.internal.Utils;

public class ResultFragment_ViewBinding implements Unbinder {
	private ResultFragment target;

	public ResultFragment_ViewBinding(ResultFragment target, View source) {
		this.target = target;

		// A missing id or a view of another type makes the lookup fail with an exception that
		// quotes the field text, so the layout must define all nine ids.
		target.resultImage = Utils.findRequiredViewAsType(source, R.id.resultImage, "field 'resultImage'", LottieAnimationView.class);
		target.resultTitle = Utils.findRequiredViewAsType(source, R.id.resultTitle, "field 'resultTitle'", TextView.class);
		target.resultActionButton = Utils.findRequiredViewAsType(source, R.id.resultActionButton, "field 'resultActionButton'", Button.class);
		target.exitButton = Utils.findRequiredViewAsType(source, R.id.resultExitButton, "field 'exitButton'", AppCompatButton.class);
		target.actionText1 = Utils.findRequiredViewAsType(source, R.id.action_text_1, "field 'actionText1'", TextView.class);
		target.actionText2 = Utils.findRequiredViewAsType(source, R.id.action_text_2, "field 'actionText2'", TextView.class);
		target.actionText3 = Utils.findRequiredViewAsType(source, R.id.action_text_3, "field 'actionText3'", TextView.class);
		target.actionText4 = Utils.findRequiredViewAsType(source, R.id.action_text_4, "field 'actionText4'", TextView.class);
		target.resultBlock = Utils.findRequiredViewAsType(source, R.id.resultBlock, "field 'resultBlock'", ConstraintLayout.class);
	}

	@Override
	public void unbind() {
		ResultFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is cleared before the fields, so a second call meets the check above and
		// throws.
		this.target = null;

		target.resultImage = null;
		target.resultTitle = null;
		target.resultActionButton = null;
		target.exitButton = null;
		target.actionText1 = null;
		target.actionText2 = null;
		target.actionText3 = null;
		target.actionText4 = null;
		target.resultBlock = null;
	}

}
