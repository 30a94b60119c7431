package cll.cellcleaner.app.fragments.apps_manager;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

public final class AppsManagerCongratulationsFragment_ViewBinding
  implements Unbinder
{
  private AppsManagerCongratulationsFragment target;
  
  public AppsManagerCongratulationsFragment_ViewBinding(AppsManagerCongratulationsFragment target, View source)
  {
    this.target = target;
    target.finishView = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finishView'", Button.class);
  }

  @Override
  public void unbind() {
    AppsManagerCongratulationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishView = null;
  }
}
