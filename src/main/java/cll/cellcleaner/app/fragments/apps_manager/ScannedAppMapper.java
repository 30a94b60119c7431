package cll.cellcleaner.app.fragments.apps_manager;

import kotlin.collections.ArraysKt;

import app.core2.TextDescription;

import kotlin.jvm.functions.Function1;

import kotlin.random.Random;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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
    Random.Default localRandom = Random.Default;
    int i = RangesKt.random(localRange, localRandom);
    Object localObject = ArraysKt.random(issueTypes, localRandom);
    Intrinsics.checkNotNullExpressionValue(localObject, "strings.random()");
    String str = (String)localObject;
    TextDescription.PlainText localText = new TextDescription.PlainText(str);
    return new AppsScanner.ScannedApp(paramScanAppInfo, localScanState, false, i, localText);
  }
}
