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
  
  DuplicateAppPredicate(List<ScanAppInfo> paramList)
  {
    super(1);
    existingApps = paramList;
  }
  
  @Override
  public final Boolean invoke(ScanAppInfo paramScanAppInfo)
  {
    Intrinsics.checkNotNullParameter(paramScanAppInfo, "app");
    Iterable<ScanAppInfo> localIterable = existingApps;
    boolean bool = false;
    if (!(localIterable instanceof Collection) || !((Collection<ScanAppInfo>)localIterable).isEmpty())
    {
      Iterator<ScanAppInfo> localIterator = localIterable.iterator();
      while (localIterator.hasNext()) {
        if (Intrinsics.areEqual(localIterator.next().getPackageName(), paramScanAppInfo.getPackageName()))
        {
          bool = true;
          break;
        }
      }
    }
    return Boolean.valueOf(!bool && paramScanAppInfo.isMultipleThreats());
  }
}
