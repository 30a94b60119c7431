package cll.cellcleaner.app.fragments.apps_manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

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
    paramAppsManagerWhiteWorkFragment.listView = Utils.findRequiredViewAsType(paramView, R.id.apps_list, "field 'listView'", TerraRecyclerView.class);
    paramAppsManagerWhiteWorkFragment.startContainer = Utils.findRequiredViewAsType(paramView, R.id.apps_container, "field 'startContainer'", ViewGroup.class);
    paramAppsManagerWhiteWorkFragment.appsScannedView = Utils.findRequiredViewAsType(paramView, R.id.apps_scanned, "field 'appsScannedView'", TextView.class);
    paramAppsManagerWhiteWorkFragment.potentialThreatsView = Utils.findRequiredViewAsType(paramView, R.id.potential_threats, "field 'potentialThreatsView'", TextView.class);
    paramAppsManagerWhiteWorkFragment.trustAllView = Utils.findRequiredViewAsType(paramView, R.id.trust_all, "field 'trustAllView'", Button.class);
    paramAppsManagerWhiteWorkFragment.exitView = Utils.findRequiredViewAsType(paramView, R.id.exit, "field 'exitView'", Button.class);
    paramAppsManagerWhiteWorkFragment.progressContainer = Utils.findRequiredViewAsType(paramView, R.id.progress_container, "field 'progressContainer'", ViewGroup.class);
    paramAppsManagerWhiteWorkFragment.trustAllAnimationView = Utils.findRequiredViewAsType(paramView, R.id.trust_all_animation, "field 'trustAllAnimationView'", LottieAnimationView.class);
    paramAppsManagerWhiteWorkFragment.appsProgressView = Utils.findRequiredViewAsType(paramView, R.id.apps_progress, "field 'appsProgressView'", TextView.class);
  }

  @Override
  public void unbind() {
    AppsManagerWhiteWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.startContainer = null;
    target.appsScannedView = null;
    target.potentialThreatsView = null;
    target.trustAllView = null;
    target.exitView = null;
    target.progressContainer = null;
    target.trustAllAnimationView = null;
    target.appsProgressView = null;
  }
}
