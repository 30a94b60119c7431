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
  
  public AppsManagerWhiteWorkFragment_ViewBinding(AppsManagerWhiteWorkFragment target, View source)
  {
    this.target = target;
    target.listView = Utils.findRequiredViewAsType(source, R.id.apps_list, "field 'listView'", TerraRecyclerView.class);
    target.startContainer = Utils.findRequiredViewAsType(source, R.id.apps_container, "field 'startContainer'", ViewGroup.class);
    target.appsScannedView = Utils.findRequiredViewAsType(source, R.id.apps_scanned, "field 'appsScannedView'", TextView.class);
    target.potentialThreatsView = Utils.findRequiredViewAsType(source, R.id.potential_threats, "field 'potentialThreatsView'", TextView.class);
    target.trustAllView = Utils.findRequiredViewAsType(source, R.id.trust_all, "field 'trustAllView'", Button.class);
    target.exitView = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exitView'", Button.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'progressContainer'", ViewGroup.class);
    target.trustAllAnimationView = Utils.findRequiredViewAsType(source, R.id.trust_all_animation, "field 'trustAllAnimationView'", LottieAnimationView.class);
    target.appsProgressView = Utils.findRequiredViewAsType(source, R.id.apps_progress, "field 'appsProgressView'", TextView.class);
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
