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
  
  ScannedAppMapper(String[] issueTypes)
  {
    super(1);
    this.issueTypes = issueTypes;
  }
  
  @Override
  public final AppsScanner.ScannedApp invoke(ScanAppInfo app)
  {
    Intrinsics.checkNotNullParameter(app, "app");
    AppsScanner.ScannedApp.ScanState state = AppsScanner.ScannedApp.ScanState.Idle;
    IntRange slowDownRange = new IntRange(5, 20);
    Random.Default random = Random.Default;
    int slowDownPercent = RangesKt.random(slowDownRange, random);
    String issueType = ArraysKt.random(issueTypes, random);
    Intrinsics.checkNotNullExpressionValue(issueType, "strings.random()");
    TextDescription.PlainText description = new TextDescription.PlainText(issueType);
    return new AppsScanner.ScannedApp(app, state, false, slowDownPercent, description);
  }
}
