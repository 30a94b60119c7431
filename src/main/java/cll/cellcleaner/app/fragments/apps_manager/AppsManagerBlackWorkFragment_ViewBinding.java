package cll.cellcleaner.app.fragments.apps_manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import com.lanbelix.sdk.recycler.TerraRecyclerView;

public final class AppsManagerBlackWorkFragment_ViewBinding
  implements Unbinder
{
  private AppsManagerBlackWorkFragment target;
  
  public AppsManagerBlackWorkFragment_ViewBinding(AppsManagerBlackWorkFragment target, View source)
  {
    this.target = target;
    target.listView = Utils.findRequiredViewAsType(source, R.id.apps_list, "field 'listView'", TerraRecyclerView.class);
    target.startContainer = Utils.findRequiredViewAsType(source, R.id.apps_container, "field 'startContainer'", ViewGroup.class);
    target.appsScannedView = Utils.findRequiredViewAsType(source, R.id.apps_scanned, "field 'appsScannedView'", TextView.class);
    target.potentialThreatsView = Utils.findRequiredViewAsType(source, R.id.potential_threats, "field 'potentialThreatsView'", TextView.class);
    target.fixAllView = Utils.findRequiredViewAsType(source, R.id.fix_all, "field 'fixAllView'", Button.class);
    target.exitView = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exitView'", Button.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'progressContainer'", ViewGroup.class);
    target.appsProgressView = Utils.findRequiredViewAsType(source, R.id.apps_progress, "field 'appsProgressView'", TextView.class);
    target.action1View = Utils.findRequiredViewAsType(source, R.id.action_1, "field 'action1View'", Button.class);
    target.action2View = Utils.findRequiredViewAsType(source, R.id.action_2, "field 'action2View'", Button.class);
    target.action3View = Utils.findRequiredViewAsType(source, R.id.action_3, "field 'action3View'", Button.class);
  }

  @Override
  public void unbind() {
    AppsManagerBlackWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.startContainer = null;
    target.appsScannedView = null;
    target.potentialThreatsView = null;
    target.fixAllView = null;
    target.exitView = null;
    target.progressContainer = null;
    target.appsProgressView = null;
    target.action1View = null;
    target.action2View = null;
    target.action3View = null;
  }
}
