package cll.cellcleaner.app.fragments.apps_manager;

import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import security.scan.ScanAppInfo;

/**
 * Accepts candidate apps whose package is not among the given apps.
 */
final class DuplicateAppPredicate
  extends Lambda<Boolean>
  implements Function1<ScanAppInfo, Boolean>
{
  final List<ScanAppInfo> existingApps;
  
  DuplicateAppPredicate(List<ScanAppInfo> existingApps)
  {
    super(1);
    this.existingApps = existingApps;
  }
  
  @Override
  public final Boolean invoke(ScanAppInfo app)
  {
    Intrinsics.checkNotNullParameter(app, "app");
    boolean listed = false;
    if (!(existingApps instanceof Collection) || !existingApps.isEmpty())
    {
      Iterator<ScanAppInfo> existingIterator = existingApps.iterator();
      while (existingIterator.hasNext()) {
        if (Intrinsics.areEqual(existingIterator.next().getPackageName(), app.getPackageName()))
        {
          listed = true;
          break;
        }
      }
    }
    return Boolean.valueOf(!listed && app.isMultipleThreats());
  }
}
