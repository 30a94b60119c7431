package cll.cellcleaner.app.fragments.apps_manager;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

public final class AppsManagerProcessBlackFragment_ViewBinding
  implements Unbinder
{
  private AppsManagerProcessBlackFragment target;
  
  public AppsManagerProcessBlackFragment_ViewBinding(AppsManagerProcessBlackFragment paramAppsManagerProcessBlackFragment, View paramView)
  {
    target = paramAppsManagerProcessBlackFragment;
    paramAppsManagerProcessBlackFragment.appNameView = Utils.findRequiredViewAsType(paramView, R.id.app_name, "field 'appNameView'", TextView.class);
    paramAppsManagerProcessBlackFragment.processingView = Utils.findRequiredViewAsType(paramView, R.id.processing, "field 'processingView'", TextView.class);
  }

  @Override
  public void unbind() {
    AppsManagerProcessBlackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appNameView = null;
    target.processingView = null;
  }
}
