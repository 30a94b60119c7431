/*
 * Binds the seven @BindView fields of FrostCpuFragment, which include the cooling button,
 * temperature texts, background images and guideline spaces, to views in its layout. unbind clears
 * the same seven fields. Lookups throw if an id is missing or a view has the wrong type, and a
 * second unbind throws IllegalStateException.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

public class FrostCpuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind to mark the bindings as cleared.
   */
  private FrostCpuFragment target;

  public FrostCpuFragment_ViewBinding(FrostCpuFragment target, View source) {
    this.target = target;

    // The cooling button field frostButton comes from the imageButtonCool id, yet it is bound as a
    // Button.
    target.frostButton = Utils.findRequiredViewAsType(source, R.id.imageButtonCool, "field 'frostButton'", Button.class);
    target.temperatureValue = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperatureValue'", TextView.class);
    target.temperatureText = Utils.findRequiredViewAsType(source, R.id.temperatureText, "field 'temperatureText'", TextView.class);
    target.coolingProgressBack = Utils.findRequiredViewAsType(source, R.id.coolingProgressBack, "field 'coolingProgressBack'", ImageView.class);
    // The two Space guidelines and the background image bound here are the views that the fragment
    // passes to SpaceLayoutHelper.attach.
    target.progressBarTopGuidelineCooling = Utils.findRequiredViewAsType(source, R.id.progressBarTopGuidelineCooling, "field 'progressBarTopGuidelineCooling'", Space.class);
    target.progressBarBottomGuidelineCooling = Utils.findRequiredViewAsType(source, R.id.progressBarBottomGuidelineCooling, "field 'progressBarBottomGuidelineCooling'", Space.class);
    target.backgroundCooling = Utils.findRequiredViewAsType(source, R.id.backgroundCooling, "field 'backgroundCooling'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is nulled before the views are cleared, so a repeated unbind throws instead of
    // clearing twice.
    FrostCpuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frostButton = null;
    target.temperatureValue = null;
    target.temperatureText = null;
    target.coolingProgressBack = null;
    target.progressBarTopGuidelineCooling = null;
    target.progressBarBottomGuidelineCooling = null;
    target.backgroundCooling = null;
  }
}
