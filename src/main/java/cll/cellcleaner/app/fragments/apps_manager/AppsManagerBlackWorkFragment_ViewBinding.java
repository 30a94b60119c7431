package cll.cellcleaner.app.fragments.apps_manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import binding.ViewBindingUtils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import com.lanbelix.sdk.recycler.TerraRecyclerView;

public final class AppsManagerBlackWorkFragment_ViewBinding
  implements Unbinder
{
  private AppsManagerBlackWorkFragment target;
  
  public AppsManagerBlackWorkFragment_ViewBinding(AppsManagerBlackWorkFragment paramAppsManagerBlackWorkFragment, View paramView)
  {
    target = paramAppsManagerBlackWorkFragment;
    paramAppsManagerBlackWorkFragment.listView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.apps_list, "field 'listView'", TerraRecyclerView.class);
    paramAppsManagerBlackWorkFragment.startContainer = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.apps_container, "field 'startContainer'", ViewGroup.class);
    paramAppsManagerBlackWorkFragment.appsScannedView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.apps_scanned, "field 'appsScannedView'", TextView.class);
    paramAppsManagerBlackWorkFragment.potentialThreatsView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.potential_threats, "field 'potentialThreatsView'", TextView.class);
    paramAppsManagerBlackWorkFragment.fixAllView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.fix_all, "field 'fixAllView'", Button.class);
    paramAppsManagerBlackWorkFragment.exitView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.exit, "field 'exitView'", Button.class);
    paramAppsManagerBlackWorkFragment.progressContainer = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.progress_container, "field 'progressContainer'", ViewGroup.class);
    paramAppsManagerBlackWorkFragment.appsProgressView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.apps_progress, "field 'appsProgressView'", TextView.class);
    paramAppsManagerBlackWorkFragment.action1View = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.action_1, "field 'action1View'", Button.class);
    paramAppsManagerBlackWorkFragment.action2View = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.action_2, "field 'action2View'", Button.class);
    paramAppsManagerBlackWorkFragment.action3View = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.action_3, "field 'action3View'", Button.class);
  }
}
