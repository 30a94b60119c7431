/*
 * Maps granted permission names to threat types, and a count of threat types to a threat level.
 * Each threat type has a fixed list of permission strings. findThreats reports a type when any one
 * of its permissions is in the granted list, returning types in the order of allThreatTypes.
 * levelForThreatCount grades how many types were found. All members are static.
 */
package security.scan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ThreatClassifier
{
	private static final List<String> smsPermissions =
	Arrays.asList("android.permission.SEND_SMS", "android.permission.READ_SMS", "android.permission.RECEIVE_SMS");
	private static final List<String> callPermissions =
	Collections.singletonList("android.permission.CALL_PHONE");
	private static final List<String> bluetoothPermissions =
	Arrays.asList("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN");
	private static final List<String> contactsPermissions =
	Arrays.asList("android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS");
	private static final List<String> settingsPermissions =
	Arrays.asList(
	"android.permission.WRITE_SETTINGS",
	"android.permission.ADD_SYSTEM_SERVICE",
	"android.permission.WRITE_SECURE_SETTINGS");
	private static final List<String> cameraPermissions =
	Collections.singletonList("android.permission.CAMERA");
	private static final List<String> locationPermissions =
	Arrays.asList(
	"android.permission.ACCESS_FINE_LOCATION",
	"android.permission.ACCESS_COARSE_LOCATION");
	private static final List<String> recordAudioPermissions =
	Collections.singletonList("android.permission.RECORD_AUDIO");
	
	/**
	 * Sets the order of findThreats results, which differs from the enum's declaration order. For
	 * example, an app granted RECORD_AUDIO and CAMERA gets [CAMERA, RECORD_AUDIO].
	 */
	private static final List<ScanAppInfo.ThreatType> allThreatTypes =
	Arrays.asList(
	ScanAppInfo.ThreatType.CAMERA,
	ScanAppInfo.ThreatType.CALL,
	ScanAppInfo.ThreatType.BLUETOOTH,
	ScanAppInfo.ThreatType.CONTACTS,
	ScanAppInfo.ThreatType.SMS,
	ScanAppInfo.ThreatType.SETTINGS,
	ScanAppInfo.ThreatType.LOCATION,
	ScanAppInfo.ThreatType.RECORD_AUDIO);
	
	/**
	 * The HashMap's iteration order has no effect, because findThreats looks types up in the order
	 * of allThreatTypes.
	 */
	private static final Map<ScanAppInfo.ThreatType, List<String>> permissionsByThreat;
	static
	{
		permissionsByThreat = new HashMap<>();
		permissionsByThreat.put(ScanAppInfo.ThreatType.SMS, smsPermissions);
		permissionsByThreat.put(ScanAppInfo.ThreatType.CALL, callPermissions);
		permissionsByThreat.put(ScanAppInfo.ThreatType.BLUETOOTH, bluetoothPermissions);
		permissionsByThreat.put(ScanAppInfo.ThreatType.CONTACTS, contactsPermissions);
		permissionsByThreat.put(ScanAppInfo.ThreatType.CAMERA, cameraPermissions);
		permissionsByThreat.put(ScanAppInfo.ThreatType.SETTINGS, settingsPermissions);
		permissionsByThreat.put(ScanAppInfo.ThreatType.LOCATION, locationPermissions);
		permissionsByThreat.put(ScanAppInfo.ThreatType.RECORD_AUDIO, recordAudioPermissions);
	}
	
	/**
	 * 0 to 2 gives LOW, 3 or 4 gives MEDIUM, and 5 or more gives HIGH. With eight types,
	 * findThreats can return at most 8, and a negative count falls into LOW.
	 */
	static ScanAppInfo.ThreatLevel levelForThreatCount(final int count)
	{
		if(count <= 2)
			return ScanAppInfo.ThreatLevel.LOW;
		if(count <= 4)
			return ScanAppInfo.ThreatLevel.MEDIUM;
		return ScanAppInfo.ThreatLevel.HIGH;
	}
	
	/**
	 * Adds each type at most once, even when several of its permissions are granted. For example,
	 * SEND_SMS and READ_SMS together give a single SMS.
	 */
	static List<ScanAppInfo.ThreatType> findThreats(final List<String> permissions)
	{
		final List<ScanAppInfo.ThreatType> threats = new ArrayList<>();
		for(final ScanAppInfo.ThreatType threatType : allThreatTypes)
		{
			final List<String> associatedPermissions = permissionsByThreat.get(threatType);
			if(anyPermissionMatches(associatedPermissions, permissions))
			{
				threats.add(threatType);
			}
		}
		return threats;
	}
	
	private static boolean anyPermissionMatches(final List<String> candidates,
	                                            final List<String> granted)
	{
		// A type with no map entry counts as no threat. Every type in allThreatTypes currently has
		// an entry.
		if(candidates == null)
			return false;
		for(final String permission : candidates)
		{
			// Matches permission names exactly, with case sensitivity.
			if(granted.contains(permission))
			{
				return true;
			}
		}
		return false;
	}
}
