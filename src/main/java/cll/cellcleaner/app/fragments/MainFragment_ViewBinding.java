/*
 * Fills and clears MainFragment's view fields for ButterKnife. The constructor, run by
 * ButterKnife.bind, looks up each id in the inflated view and assigns it to the matching field,
 * and unbind sets every one of those fields back to null.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Each lookup fails with an exception naming the field if the id is absent from the layout. The
   * AsType lookups also check the view's class, so fastClean must be a LottieAnimationView and the
   * two groups must be ConstraintLayout Groups.
   */
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.fastClean = Utils.findRequiredViewAsType(source, R.id.fast_clean_button,
        "field 'fastClean'", LottieAnimationView.class);
    target.boostButton = Utils.findRequiredView(source, R.id.boost_button,
        "field 'boostButton'");
    target.boostInfo = Utils.findRequiredViewAsType(source, R.id.boost_info, "field 'boostInfo'",
        TextView.class);
    target.cacheButton = Utils.findRequiredView(source, R.id.cache_button,
        "field 'cacheButton'");
    target.cacheInfo = Utils.findRequiredViewAsType(source, R.id.cache_info, "field 'cacheInfo'",
        TextView.class);
    target.batteryButton = Utils.findRequiredView(source, R.id.battery_button,
        "field 'batteryButton'");
    target.batteryInfo = Utils.findRequiredViewAsType(source, R.id.battery_info, "field 'batteryInfo'",
        TextView.class);
    target.cpuButton = Utils.findRequiredView(source, R.id.cpu_button, "field 'cpuButton'");
    target.cpuInfo = Utils.findRequiredViewAsType(source, R.id.cpu_info, "field 'cpuInfo'",
        TextView.class);
    target.fastText = Utils.findRequiredViewAsType(source, R.id.fast_clean_text, "field 'fastText'",
        TextView.class);
    target.boostGroup = Utils.findRequiredViewAsType(source, R.id.boostGroup, "field 'boostGroup'",
        Group.class);
    target.cleanGroup = Utils.findRequiredViewAsType(source, R.id.cleanGroup, "field 'cleanGroup'",
        Group.class);
  }

  /**
   * Clearing target first means a second unbind throws IllegalStateException instead of running
   * twice. After unbind the fragment no longer holds its views, and code that touches them then
   * gets null.
   */
  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastClean = null;
    target.boostButton = null;
    target.boostInfo = null;
    target.cacheButton = null;
    target.cacheInfo = null;
    target.batteryButton = null;
    target.batteryInfo = null;
    target.cpuButton = null;
    target.cpuInfo = null;
    target.fastText = null;
    target.boostGroup = null;
    target.cleanGroup = null;
  }
}
