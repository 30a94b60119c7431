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
  
  public AppsManagerProcessBlackFragment_ViewBinding(AppsManagerProcessBlackFragment target, View source)
  {
    this.target = target;
    target.appNameView = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appNameView'", TextView.class);
    target.processingView = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processingView'", TextView.class);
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
