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
  public final int compare(Object first, Object second)
  {
    return ComparisonsKt.compareValues(Integer.valueOf(((AppsScanner.ScannedApp)second).getSlowDownPercent()), Integer.valueOf(((AppsScanner.ScannedApp)first).getSlowDownPercent()));
  }
}
