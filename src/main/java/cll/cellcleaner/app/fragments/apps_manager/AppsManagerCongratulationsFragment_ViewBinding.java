package cll.cellcleaner.app.fragments.apps_manager;

import android.view.View;
import android.widget.Button;

import binding.ViewBindingUtils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

public final class AppsManagerCongratulationsFragment_ViewBinding
  implements Unbinder
{
  private AppsManagerCongratulationsFragment target;
  
  public AppsManagerCongratulationsFragment_ViewBinding(AppsManagerCongratulationsFragment paramAppsManagerCongratulationsFragment, View paramView)
  {
    target = paramAppsManagerCongratulationsFragment;
    paramAppsManagerCongratulationsFragment.finishView = ViewBindingUtils.findViewAsType(paramView, R.ViewIds.finish, "field 'finishView'", Button.class);
  }
}
