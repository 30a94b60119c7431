/*
 * Holds the result of scanning one app: its label, icon, package name, threat level, granted
 * permissions and the threat types found for those permissions. The constructor rejects null
 * arguments and works out whether the app has more than one threat. equals and hashCode compare
 * the six stored inputs but not that derived flag. The two nested enums name the threat categories
 * and the three threat levels.
 */
package security.scan;

import android.graphics.drawable.Drawable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScanAppInfo
{
	private final String name;
	private final Drawable icon;
	private final String packageName;
	private final ThreatLevel level;
	private final List<String> permissions;
	/**
	 * Stores the list passed to the constructor itself rather than a copy, so later changes to
	 * that list show up here.
	 */
	private final List<ThreatType> threatList;
	/**
	 * Computed once in the constructor: [CAMERA, SMS] gives true and [CAMERA] gives false. It is
	 * not recomputed if the threat list changes later.
	 */
	private final boolean multipleThreats;
	
	public ScanAppInfo(final String name,
	                   final Drawable icon,
	                   final String packageName,
	                   final ThreatLevel level,
	                   final List<String> permissions,
	                   final List<? extends ThreatType> threats)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(icon, "icon");
		Intrinsics.checkNotNullParameter(packageName, "packageName");
		Intrinsics.checkNotNullParameter(level, "level");
		Intrinsics.checkNotNullParameter(permissions, "permissions");
		Intrinsics.checkNotNullParameter(threats, "threats");
		this.name = name;
		this.icon = icon;
		this.packageName = packageName;
		this.level = level;
		this.permissions = permissions;
		threatList = (List<ScanAppInfo.ThreatType>)threats;
		multipleThreats = threats.size() > 1;
	}
	
	/**
	 * Returns the same list as getThreatList.
	 */
	public final List<ThreatType> getThreats()
	{
		return threatList;
	}
	
	public final Drawable getIcon()
	{
		return icon;
	}
	
	public final ThreatLevel getLevel()
	{
		return level;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final String getPackageName()
	{
		return packageName;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(this == o)
			return true;
		if(!(o instanceof ScanAppInfo))
			return false;
		final ScanAppInfo scanAppInfo = (ScanAppInfo)o;
		if(!Intrinsics.areEqual(name, scanAppInfo.name))
			return false;
		if(!Intrinsics.areEqual(icon, scanAppInfo.icon))
			return false;
		if(!Intrinsics.areEqual(packageName, scanAppInfo.packageName))
			return false;
		// Enum constants are single instances, so comparing them by reference is enough.
		if(level != scanAppInfo.level)
			return false;
		if(!Intrinsics.areEqual(permissions, scanAppInfo.permissions))
			return false;
		if(!Intrinsics.areEqual(threatList, scanAppInfo.threatList))
			return false;
		return true;
	}
	
	public final List<ThreatType> getThreatList()
	{
		return threatList;
	}
	
	public final boolean isMultipleThreats()
	{
		return multipleThreats;
	}
	
	/**
	 * Combines the same six fields that equals compares, in a fixed order with a factor of 31 at
	 * each step, so equal objects get equal hashes.
	 */
	@Override
	public int hashCode()
	{
		return ((((name.hashCode() * 31 + icon.hashCode()) * 31 +
		packageName.hashCode()) * 31 +
		level.hashCode()) * 31 +
		permissions.hashCode()) * 31 +
		threatList.hashCode();
	}
	
	@Override
	public String toString()
	{
		return "ScanAppInfo(name=" + name + ", icon=" + icon + ", packageName=" + packageName + ", level=" + level + ", permissions=" + permissions + ", threats=" + threatList + ")";
	}
	
	public enum ThreatType
	{
		CAMERA, SMS, CALL, CONTACTS, SETTINGS, BLUETOOTH, LOCATION, RECORD_AUDIO
	}
	
	public enum ThreatLevel
	{
		/**
		 * ThreatClassifier.levelForThreatCount picks one of these levels from the number of threat
		 * types found.
		 */
		HIGH, MEDIUM, LOW
	}
}
