/*
 * Binds the ten @BindView fields of EnergyCleanFragment to views in its inflated layout and clears
 * them in unbind. Each lookup uses Utils.findRequiredViewAsType, so a missing id or a mismatched
 * view type throws while the fragment is being bound. unbind can run once; calling it again throws
 * IllegalStateException.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

public class EnergyCleanFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind to mark the bindings as cleared.
   */
  private EnergyCleanFragment target;

  public EnergyCleanFragment_ViewBinding(EnergyCleanFragment target, View source) {
    this.target = target;

    // Each id here must match the one in the fragment's @BindView annotation for the same field.
    target.hoursWork = Utils.findRequiredViewAsType(source, R.id.hoursWork, "field 'hoursWork'", TextView.class);
    target.normalButton = Utils.findRequiredViewAsType(source, R.id.energyNormalButton, "field 'normalButton'", AppCompatImageView.class);
    target.extremeButton = Utils.findRequiredViewAsType(source, R.id.energyExtremeButton, "field 'extremeButton'", AppCompatImageView.class);
    target.ultraButton = Utils.findRequiredViewAsType(source, R.id.energyUltraButton, "field 'ultraButton'", AppCompatImageView.class);
    target.normalHourText = Utils.findRequiredViewAsType(source, R.id.normalHourText, "field 'normalHourText'", TextView.class);
    target.ultraHourText = Utils.findRequiredViewAsType(source, R.id.ultraHourText, "field 'ultraHourText'", TextView.class);
    target.extremeHourText = Utils.findRequiredViewAsType(source, R.id.extremeHourText, "field 'extremeHourText'", TextView.class);
    target.backgroundEnergy = Utils.findRequiredViewAsType(source, R.id.backgroundEnergy, "field 'backgroundEnergy'", ImageView.class);
    // The progress ring field energyBack comes from the energyProgressBack id; the fragment swaps
    // its drawable and progress.
    target.energyBack = Utils.findRequiredViewAsType(source, R.id.energyProgressBack, "field 'energyBack'", ProgressBar.class);
    target.questionText = Utils.findRequiredViewAsType(source, R.id.energy_question_text, "field 'questionText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is nulled before the views are cleared, so a second unbind throws rather than
    // running twice.
    EnergyCleanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hoursWork = null;
    target.normalButton = null;
    target.extremeButton = null;
    target.ultraButton = null;
    target.normalHourText = null;
    target.ultraHourText = null;
    target.extremeHourText = null;
    target.backgroundEnergy = null;
    target.energyBack = null;
    target.questionText = null;
  }
}
