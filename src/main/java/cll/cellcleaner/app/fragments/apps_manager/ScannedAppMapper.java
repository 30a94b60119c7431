package cll.cellcleaner.app.fragments.apps_manager;

import collections.ArrayExtensions;

import common.TextDescription;

import functions.Function1;

import random.Random;

import ranges.IntRange;
import ranges.RangeExtensions;

import runtime.Intrinsics;
import runtime.Lambda;

import security.scan.ScanAppInfo;

final class ScannedAppMapper
  extends Lambda<AppsScanner.ScannedApp>
  implements Function1<ScanAppInfo, AppsScanner.ScannedApp>
{
  final String[] issueTypes;
  
  ScannedAppMapper(String[] paramArrayOfString)
  {
    super(1);
    issueTypes = paramArrayOfString;
  }
  
  @Override
  public final AppsScanner.ScannedApp invoke(ScanAppInfo paramScanAppInfo)
  {
    Intrinsics.checkNotNullParameter(paramScanAppInfo, "app");
    AppsScanner.ScannedApp.ScanState localScanState = AppsScanner.ScannedApp.ScanState.Idle;
    IntRange localRange = new IntRange(5, 20);
    Random.Default localRandom = Random.DEFAULT;
    int i = RangeExtensions.random(localRange, localRandom);
    Object localObject = ArrayExtensions.random(issueTypes, localRandom);
    Intrinsics.checkNotNullExpressionValue(localObject, "strings.random()");
    String str = (String)localObject;
    TextDescription.Text localText = new TextDescription.Text(str);
    return new AppsScanner.ScannedApp(paramScanAppInfo, localScanState, false, i, localText);
  }
}
