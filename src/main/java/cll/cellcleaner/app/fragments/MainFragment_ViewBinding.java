package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import binding.ViewBindingUtils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Copies views from the inflated layout into MainFragment's fields. Each ID must exist in
 * fragment_main, and findViewAsType also fixes each field's view type.
 */
public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * The description strings name the target field, so a view that is missing or of the wrong type
   * can be traced to the field.
   */
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.fastClean = ViewBindingUtils.findViewAsType(source, R.id.fast_clean_button,
        "field 'fastClean'", LottieAnimationView.class);
    target.boostButton = ViewBindingUtils.findView(source, R.id.boost_button,
        "field 'boostButton'");
    target.boostInfo = ViewBindingUtils.findViewAsType(source, R.id.boost_info, "field 'boostInfo'",
        TextView.class);
    target.cacheButton = ViewBindingUtils.findView(source, R.id.cache_button,
        "field 'cacheButton'");
    target.cacheInfo = ViewBindingUtils.findViewAsType(source, R.id.cache_info, "field 'cacheInfo'",
        TextView.class);
    target.batteryButton = ViewBindingUtils.findView(source, R.id.battery_button,
        "field 'batteryButton'");
    target.batteryInfo = ViewBindingUtils.findViewAsType(source, R.id.battery_info, "field 'batteryInfo'",
        TextView.class);
    target.cpuButton = ViewBindingUtils.findView(source, R.id.cpu_button, "field 'cpuButton'");
    target.cpuInfo = ViewBindingUtils.findViewAsType(source, R.id.cpu_info, "field 'cpuInfo'",
        TextView.class);
    target.fastText = ViewBindingUtils.findViewAsType(source, R.id.fast_clean_text, "field 'fastText'",
        TextView.class);
    target.boostGroup = ViewBindingUtils.findViewAsType(source, R.id.boostGroup, "field 'boostGroup'",
        Group.class);
    target.cleanGroup = ViewBindingUtils.findViewAsType(source, R.id.cleanGroup, "field 'cleanGroup'",
        Group.class);
  }
}
