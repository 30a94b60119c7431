/*
 * Binds the SubsFragment view fields to views in the inflated layout and later releases them. The
 * constructor assigns each field from source by id, and unbind nulls the same fields so the
 * fragment drops its view references.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import butterknife.internal.Utils;

public class SubsFragment_ViewBinding implements Unbinder {
  private SubsFragment target;

  public SubsFragment_ViewBinding(SubsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when an id is missing or the
    // view has another type, so a layout change shows up as soon as binding runs.
    target.close = Utils.findRequiredViewAsType(source, R.id.subsClose, "field 'close'", ImageView.class);
    target.subsButton = Utils.findRequiredViewAsType(source, R.id.subs_button, "field 'subsButton'", Button.class);
    target.weeklyPrice = Utils.findRequiredViewAsType(source, R.id.weekly_price, "field 'weeklyPrice'", TextView.class);
    target.weekGroup = Utils.findRequiredViewAsType(source, R.id.weekly_group, "field 'weekGroup'", ConstraintLayout.class);
    target.weekRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_weekly, "field 'weekRadioButton'", AppCompatRadioButton.class);
    target.yearlyPrice = Utils.findRequiredViewAsType(source, R.id.yearly_price, "field 'yearlyPrice'", TextView.class);
    target.yearlyGroup = Utils.findRequiredViewAsType(source, R.id.yearly_group, "field 'yearlyGroup'", ConstraintLayout.class);
    target.yearRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_yearly, "field 'yearRadioButton'", AppCompatRadioButton.class);
    target.subsManage = Utils.findRequiredViewAsType(source, R.id.subs_manage, "field 'subsManage'", TextView.class);
    target.termText = Utils.findRequiredViewAsType(source, R.id.subs_term, "field 'termText'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.subs_privacy, "field 'privacyText'", TextView.class);
  }

  @Override
  public void unbind() {
    SubsFragment target = this.target;
    // A second unbind throws; target is cleared before the fields so the same binding cannot clear
    // them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be garbage-collected while the fragment instance stays
    // alive.
    target.close = null;
    target.subsButton = null;
    target.weeklyPrice = null;
    target.weekGroup = null;
    target.weekRadioButton = null;
    target.yearlyPrice = null;
    target.yearlyGroup = null;
    target.yearRadioButton = null;
    target.subsManage = null;
    target.termText = null;
    target.privacyText = null;
  }
}
