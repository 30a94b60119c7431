package cll.cellcleaner.app.fragments.apps_manager;

import android.view.View;
import android.widget.TextView;

import binding.ViewBindingUtils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

public final class AppsManagerProcessBlackFragment_ViewBinding
  implements Unbinder
{
  private AppsManagerProcessBlackFragment target;
  
  public AppsManagerProcessBlackFragment_ViewBinding(AppsManagerProcessBlackFragment paramAppsManagerProcessBlackFragment, View paramView)
  {
    target = paramAppsManagerProcessBlackFragment;
    paramAppsManagerProcessBlackFragment.appNameView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.app_name, "field 'appNameView'", TextView.class);
    paramAppsManagerProcessBlackFragment.processingView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.processing, "field 'processingView'", TextView.class);
  }
}
