package cll.cellcleaner.app.fragments.apps_manager;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders scanned apps by slow-down percent, highest first.
 */
public final class ScannedAppComparator<T>
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    return ComparisonsKt.compareValues(Integer.valueOf(((AppsScanner.ScannedApp)paramObject2).getSlowDownPercent()), Integer.valueOf(((AppsScanner.ScannedApp)paramObject1).getSlowDownPercent()));
  }
}
