package cll.cellcleaner.app.fragments.apps_manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import binding.ViewBindingUtils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbelix.sdk.recycler.TerraRecyclerView;

public final class AppsManagerWhiteWorkFragment_ViewBinding
  implements Unbinder
{
  private AppsManagerWhiteWorkFragment target;
  
  public AppsManagerWhiteWorkFragment_ViewBinding(AppsManagerWhiteWorkFragment paramAppsManagerWhiteWorkFragment, View paramView)
  {
    target = paramAppsManagerWhiteWorkFragment;
    paramAppsManagerWhiteWorkFragment.listView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.apps_list, "field 'listView'", TerraRecyclerView.class);
    paramAppsManagerWhiteWorkFragment.startContainer = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.apps_container, "field 'startContainer'", ViewGroup.class);
    paramAppsManagerWhiteWorkFragment.appsScannedView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.apps_scanned, "field 'appsScannedView'", TextView.class);
    paramAppsManagerWhiteWorkFragment.potentialThreatsView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.potential_threats, "field 'potentialThreatsView'", TextView.class);
    paramAppsManagerWhiteWorkFragment.trustAllView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.trust_all, "field 'trustAllView'", Button.class);
    paramAppsManagerWhiteWorkFragment.exitView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.exit, "field 'exitView'", Button.class);
    paramAppsManagerWhiteWorkFragment.progressContainer = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.progress_container, "field 'progressContainer'", ViewGroup.class);
    paramAppsManagerWhiteWorkFragment.trustAllAnimationView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.trust_all_animation, "field 'trustAllAnimationView'", LottieAnimationView.class);
    paramAppsManagerWhiteWorkFragment.appsProgressView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.apps_progress, "field 'appsProgressView'", TextView.class);
  }
}
