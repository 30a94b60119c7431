/*
 * Scans installed apps for granted permissions that ThreatClassifier maps to threat types, and
 * keeps the results and settings in the "SecurityScanPrefs" preferences. scanApps returns a
 * deferred Single. When subscribed, it builds a ScanAppInfo for each app that is not a system app,
 * not trusted and not this app, sorts them by threat count, and stores the counts in preferences.
 * On success it keeps the list and, if a listener is set, clears the "need_a_scan" flag and
 * reports it. requestScan sets that flag, and setListener reports the flag at once. addTrustedApp
 * leaves a package out of later scans and lowers the stored count.
 */
package security.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SecurityScanner
{
	public static final Companion Companion = new Companion(null);
	
	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * Loaded once in the constructor. Entries are added only through addTrustedApp, which writes
	 * the set back to preferences.
	 */
	private final Set<String> trustedApps;
	
	/**
	 * Empty until a scan succeeds or setScannedApps is called. Each new result replaces the old
	 * list instead of being merged into it.
	 */
	private List<ScanAppInfo> scannedApps;
	/**
	 * Null until setListener is called, and null again after clearListener. Every read of this
	 * field checks for null.
	 */
	private ScanListener listener;
	
	public SecurityScanner(final Context context)
	{
		Intrinsics.checkNotNullParameter(context, "context");
		this.context = context;
		final SharedPreferences sharedPreferences = context
		.getSharedPreferences("SecurityScanPrefs", Context.MODE_PRIVATE);
		Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026FS, Context.MODE_PRIVATE)");
		prefs = sharedPreferences;
		trustedApps = loadTrustedApps();
		scannedApps = new ArrayList<>();
	}
	
	/**
	 * These three static helpers let the local handler class in scanApps reach the private
	 * listener field and private methods.
	 */
	public static final ScanListener getListener(final SecurityScanner scanner)
	{
		return scanner.listener;
	}
	
	public static final void notifyScanNeeded(final SecurityScanner scanner)
	{
		scanner.dispatchScanNeeded();
	}
	
	public static final void setNeedAScan(final SecurityScanner scanner,
	                                      final boolean flag)
	{
		scanner.saveNeedAScan(flag);
	}
	
	private List<ScanAppInfo> scanInstalledApps()
	{
		final PackageManager packageManager = context.getPackageManager();
		final List<ApplicationInfo> installedApplications =
		packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		Intrinsics.checkNotNullExpressionValue(
		installedApplications,
		"packageManager.getInstal\u2026ageManager.GET_META_DATA)");
		final String ownPackage = context.getApplicationContext().getPackageName();
		final List apps = new ArrayList();
		// Counts apps with more than one threat, not the total number of threats. The value is
		// stored under "scanned_threads_count".
		int threatCount = 0;
		final Iterator iterator = installedApplications.iterator();
		while(iterator.hasNext())
		{
			final ApplicationInfo appInfo = (ApplicationInfo)iterator.next();
			if(Intrinsics.areEqual(appInfo.packageName, ownPackage))
				continue;
			// FLAG_SYSTEM has the bit value 1, so this test skips apps that carry the system flag.
			if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
				continue;
			if(trustedApps.contains(appInfo.packageName))
				continue;
			final String label = appInfo.loadLabel(packageManager).toString();
			final Drawable drawable = appInfo.loadIcon(packageManager);
			// Any exception while reading package info or building the record drops that app
			// silently, for example a package removed after the list was taken. Such an app is
			// neither listed nor counted.
			try
			{
				final PackageInfo packageInfo = packageManager.getPackageInfo(
				appInfo.packageName, PackageManager.GET_PERMISSIONS);
				final List<String> permissions = filterGrantedPermissions(
				packageInfo.requestedPermissions, packageInfo.requestedPermissionsFlags);
				final List<ScanAppInfo.ThreatType> threats = ThreatClassifier.findThreats(permissions);
				// For example, an app granted CAMERA, RECORD_AUDIO and ACCESS_FINE_LOCATION has
				// three threats, which gives MEDIUM.
				final ScanAppInfo.ThreatLevel level = ThreatClassifier.levelForThreatCount(threats.size());
				Intrinsics.checkNotNullExpressionValue(drawable, "pkgIcon");
				String packageName = appInfo.packageName;
				Intrinsics.checkNotNullExpressionValue(packageName, "appInfo.packageName");
				Intrinsics.checkNotNullExpressionValue(level, "level");
				Intrinsics.checkNotNullExpressionValue(threats, "threats");
				final ScanAppInfo scannedApp = new ScanAppInfo(label, drawable, packageName, level, permissions, threats);
				if(scannedApp.isMultipleThreats())
					threatCount = threatCount + 1;
				apps.add(scannedApp);
			}
			catch(final Exception ignored)
			{}
		}
		final Function2 comparator = ThreatCountComparator.INSTANCE;
		// ThreatCountComparator subtracts the first app's threat count from the second's, so apps
		// with more threats come first. An app with 4 threats sorts ahead of one with 1, and
		// sortWith keeps apps with equal counts in install-list order.
		CollectionsKt.sortWith(apps, (first, second) -> compareWith(comparator, first, second));
		// Overwrites both counts on every scan. apply updates the in-memory preferences at once
		// and writes them to disk in the background.
		prefs.edit().putInt("scanned_apps_count", apps.size())
		.putInt("scanned_threads_count", threatCount).apply();
		return apps;
	}
	
	/**
	 * Adapts the Function2 to a Comparator by unwrapping its Integer result.
	 */
	private static final int compareWith(Function2 function, Object first, Object second)
	{
		Intrinsics.checkNotNullParameter(function, "$tmp0");
		return ((Number)function.invoke(first, second)).intValue();
	}
	
	private void dispatchScanNeeded()
	{
		// The default of true means a listener is told a scan is needed until a flag has been
		// saved.
		final boolean needAScan = prefs.getBoolean("need_a_scan", true);
		final ScanListener currentListener = listener;
		if(currentListener != null)
		{
			currentListener.onNeedScanChanged(needAScan);
		}
	}
	
	/**
	 * Keeps only permissions whose flag has the GRANTED bit. For example, requested [CAMERA,
	 * SEND_SMS] with flags [GRANTED, 0] gives [CAMERA]. If either array is null, the result is an
	 * empty list.
	 */
	private List<String> filterGrantedPermissions(final String[] requestedPermissions,
	                                              final int[] permissionFlags)
	{
		if(requestedPermissions == null || permissionFlags == null)
			return new ArrayList<>();
		final List<String> granted = new ArrayList<>();
		// Stops at the shorter array, so arrays of different lengths never index past either one.
		for(int index = 0, size = Math.min(requestedPermissions.length, permissionFlags.length); index < size; ++index)
		{
			if((permissionFlags[index] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0)
			{
				granted.add(requestedPermissions[index]);
			}
		}
		return granted;
	}
	
	private Set<String> loadTrustedApps()
	{
		final Set<String> stored = prefs.getStringSet("trusted_apps", new HashSet<>());
		// Falls back to an empty set if the stored value is null.
		if(stored == null)
			return new LinkedHashSet<>();
		return stored;
	}
	
	private void saveTrustedApps()
	{
		// Writes a new HashSet built from the current entries.
		prefs.edit().putStringSet("trusted_apps", new HashSet(trustedApps)).apply();
	}
	
	private static List<ScanAppInfo> runScan(final SecurityScanner securityScanner)
	{
		Intrinsics.checkNotNullParameter(securityScanner, "this$0");
		return securityScanner.scanInstalledApps();
	}
	
	/**
	 * Adapts the Function1 handler to the consumer that doOnSuccess expects.
	 */
	private static void invokeCallback(final Function1 handle, final Object apps)
	{
		Intrinsics.checkNotNullParameter(handle, "$tmp0");
		handle.invoke(apps);
	}
	
	private void saveNeedAScan(final boolean value)
	{
		prefs.edit().putBoolean("need_a_scan", value).apply();
	}
	
	public final void addTrustedApp(final String pkgName)
	{
		Intrinsics.checkNotNullParameter(pkgName, "pkgName");
		// If the package is already trusted, nothing happens: nothing is saved and the count is
		// unchanged.
		if(trustedApps.contains(pkgName))
			return;
		trustedApps.add(pkgName);
		saveTrustedApps();
		// Only an app of the last scan with more than one threat was counted.
		boolean counted = false;
		for(final ScanAppInfo app : scannedApps)
			counted |= app.isMultipleThreats() && app.getPackageName().equals(pkgName);
		if(!counted)
			return;
		// If the stored count is 3 it becomes 2. If it is 1 it drops to 0 and the key is removed,
		// so getScannedThreatsCount falls back to its default of 0.
		int decreased = getScannedThreatsCount() - 1;
		if(decreased <= 0)
		{
			prefs.edit().remove("scanned_threads_count").apply();
		}
		else
		{
			prefs.edit().putInt("scanned_threads_count", decreased).apply();
		}
	}
	
	public final List<ScanAppInfo> getScannedApps()
	{
		return scannedApps;
	}
	
	public final int getScannedAppsCount()
	{
		return prefs.getInt("scanned_apps_count", 0);
	}
	
	public final int getScannedThreatsCount()
	{
		return prefs.getInt("scanned_threads_count", 0);
	}
	
	public final void requestScan()
	{
		// The flag is saved before dispatching, so the listener reads true.
		saveNeedAScan(true);
		dispatchScanNeeded();
	}
	
	public final Single<List<ScanAppInfo>> scanApps()
	{
		// fromCallable delays the scan until subscription, and every subscription runs a new scan.
		// An exception thrown by the scan reaches the subscriber as an error.
		Single single = Single.fromCallable(() -> runScan(this));
		// Stores the scan result and, if someone listens, clears the "scan needed" flag
		final class ScanResultHandler extends Lambda implements Function1
		{
			ScanResultHandler()
			{
				super(1);
			}
			
			public final void handle(final List<ScanAppInfo> apps)
			{
				Intrinsics.checkNotNullParameter(apps, "apps");
				setScannedApps(apps);
				// When no listener is set, the "need_a_scan" flag keeps its current value.
				if(getListener(SecurityScanner.this) != null)
				{
					setNeedAScan(SecurityScanner.this, false);
					notifyScanNeeded(SecurityScanner.this);
				}
			}
			
			@Override
			public Object invoke(Object apps)
			{
				handle((List)apps);
				return Unit.INSTANCE;
			}
		}
		final Function1 handler = new ScanResultHandler();
		// The handler stores the list before the subscriber receives it.
		final Single result = single.doOnSuccess(apps -> invokeCallback(handler, apps));
		Intrinsics.checkNotNullExpressionValue(result, "fun scanApps(): Single<L\u2026    }\n            }\n    }");
		return result;
	}
	
	public final void setListener(final ScanListener listener)
	{
		Intrinsics.checkNotNullParameter(listener, "listener");
		this.listener = listener;
		// A new listener is told the current flag at once instead of waiting for the next change.
		dispatchScanNeeded();
	}
	
	public final void setScannedApps(final List<ScanAppInfo> apps)
	{
		Intrinsics.checkNotNullParameter(apps, "<set-?>");
		// addTrustedApp checks this list to decide whether to lower the stored count.
		scannedApps = apps;
	}
	
	public final void clearListener()
	{
		listener = null;
	}
	
	
	public interface ScanListener
	{
		void onNeedScanChanged(boolean needScan);
	}
	
	public static final class Companion
	{
		private Companion()
		{
		}
		public /* synthetic */ Companion(final DefaultConstructorMarker marker)
		{
			this();
		}
	}
}
