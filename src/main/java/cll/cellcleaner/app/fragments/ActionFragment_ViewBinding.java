/*
 * Binds and releases ActionFragment's view fields for ButterKnife. The constructor, created by
 * ButterKnife.bind in ActionFragment.onCreateView, looks up each field's view by id in the
 * inflated layout and casts it to the field's type. unbind nulls every field again.
 * findRequiredViewAsType throws when a view is missing or of another type, so fragment_action must
 * contain every id listed here.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;

public class ActionFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private ActionFragment target;

  public ActionFragment_ViewBinding(ActionFragment target, View source) {
    this.target = target;

    target.actionProgressBar = Utils.findRequiredViewAsType(source, R.id.actionProgressBar, "field 'actionProgressBar'", CircularProgressIndicator.class);
    target.backgroundAction = Utils.findRequiredViewAsType(source, R.id.backgroundAction, "field 'backgroundAction'", ImageView.class);
    target.progressBarBack = Utils.findRequiredViewAsType(source, R.id.actionProgressBack, "field 'progressBarBack'", LottieAnimationView.class);
    target.actionText1 = Utils.findRequiredViewAsType(source, R.id.action_text_1, "field 'actionText1'", TextView.class);
    target.check1 = Utils.findRequiredViewAsType(source, R.id.action_check_1, "field 'check1'", LottieAnimationView.class);
    target.actionText2 = Utils.findRequiredViewAsType(source, R.id.action_text_2, "field 'actionText2'", TextView.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.action_check_2, "field 'check2'", LottieAnimationView.class);
    target.actionText3 = Utils.findRequiredViewAsType(source, R.id.action_text_3, "field 'actionText3'", TextView.class);
    target.check3 = Utils.findRequiredViewAsType(source, R.id.action_check_3, "field 'check3'", LottieAnimationView.class);
    target.actionText4 = Utils.findRequiredViewAsType(source, R.id.action_text_4, "field 'actionText4'", TextView.class);
    target.check4 = Utils.findRequiredViewAsType(source, R.id.action_check_4, "field 'check4'", LottieAnimationView.class);
    target.actionGroup = Utils.findRequiredViewAsType(source, R.id.actionGroup, "field 'actionGroup'", Group.class);
  }

  @Override
  public void unbind() {
    ActionFragment target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the destroyed layout be collected while the fragment
    // instance lives on.
    target.actionProgressBar = null;
    target.backgroundAction = null;
    target.progressBarBack = null;
    target.actionText1 = null;
    target.check1 = null;
    target.actionText2 = null;
    target.check2 = null;
    target.actionText3 = null;
    target.check3 = null;
    target.actionText4 = null;
    target.check4 = null;
    target.actionGroup = null;
  }
}
