/*
 * Binds the fourteen views of an AfterQuickScanFragment into its package-private fields and later
 * clears them. The constructor looks up each view by id with Utils.findRequiredViewAsType. That
 * call throws if the id is missing from the inflated layout or the view has a different type.
 * unbind nulls the same fields and works once per instance; a second call throws
 * IllegalStateException.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

public class AfterQuickScanFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is non-null from construction until unbind, and null afterwards
   * marks the bindings as cleared.
   */
  private AfterQuickScanFragment target;

  public AfterQuickScanFragment_ViewBinding(AfterQuickScanFragment target, View source) {
    this.target = target;

    // scanStepsText is bound to the breaking_news id, not a scan-steps id; renaming either the
    // field or the layout id must keep this pairing.
    target.scanStepsText = Utils.findRequiredViewAsType(source, R.id.breaking_news, "field 'scanStepsText'", TextView.class);
    // The four step rows are ConstraintLayout containers; each has a matching state TextView and
    // ImageView bound below.
    target.cleanJunk = Utils.findRequiredViewAsType(source, R.id.clean_junk_step, "field 'cleanJunk'", ConstraintLayout.class);
    target.boostMemory = Utils.findRequiredViewAsType(source, R.id.boost_memory_step, "field 'boostMemory'", ConstraintLayout.class);
    target.system = Utils.findRequiredViewAsType(source, R.id.system_step, "field 'system'", ConstraintLayout.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery_step, "field 'battery'", ConstraintLayout.class);
    // The state texts are bound in the same step order as the containers: clean junk, boost
    // memory, system, battery.
    target.cleanJunkState = Utils.findRequiredViewAsType(source, R.id.clean_junk_state, "field 'cleanJunkState'", TextView.class);
    target.boostState = Utils.findRequiredViewAsType(source, R.id.boost_memory_state, "field 'boostState'", TextView.class);
    target.systemState = Utils.findRequiredViewAsType(source, R.id.system_state, "field 'systemState'", TextView.class);
    target.batteryState = Utils.findRequiredViewAsType(source, R.id.battery_state, "field 'batteryState'", TextView.class);
    // The step images follow the same four-step order, so adding a step means adding a container,
    // state text and image together.
    target.cleanJunkImage = Utils.findRequiredViewAsType(source, R.id.clean_junk_image, "field 'cleanJunkImage'", ImageView.class);
    target.boostImage = Utils.findRequiredViewAsType(source, R.id.boost_memory_image, "field 'boostImage'", ImageView.class);
    target.systemImage = Utils.findRequiredViewAsType(source, R.id.system_image, "field 'systemImage'", ImageView.class);
    target.batteryImage = Utils.findRequiredViewAsType(source, R.id.battery_image, "field 'batteryImage'", ImageView.class);
    // The start button's layout id is stepperStartButton, which differs in style from the
    // snake_case ids above.
    target.startButton = Utils.findRequiredViewAsType(source, R.id.stepperStartButton, "field 'startButton'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared, so a repeated unbind
    // sees null and throws instead of clearing twice.
    AfterQuickScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding views after its view hierarchy is
    // gone.
    target.scanStepsText = null;
    target.cleanJunk = null;
    target.boostMemory = null;
    target.system = null;
    target.battery = null;
    target.cleanJunkState = null;
    target.boostState = null;
    target.systemState = null;
    target.batteryState = null;
    target.cleanJunkImage = null;
    target.boostImage = null;
    target.systemImage = null;
    target.batteryImage = null;
    target.startButton = null;
  }
}
