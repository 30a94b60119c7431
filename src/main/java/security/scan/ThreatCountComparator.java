package security.scan;

import java.util.List;

import xd.Function2;

import yd.Intrinsics;
import yd.Lambda;

final class ThreatCountComparator extends Lambda<Integer> implements Function2<ScanAppInfo, ScanAppInfo, Integer>
{
	public static final ThreatCountComparator INSTANCE = new ThreatCountComparator();
	
	ThreatCountComparator()
	{
		super(2);
	}
	
	/**
	* Compare two ScanAppInfo objects based on the number of threats.
	*
	* @param scanApp0 First app to compare
	* @param scanApp1 Second app to compare
	* @return The difference in the number of threats
	*/
	@Override
	public final Integer invoke(final ScanAppInfo scanApp0, final ScanAppInfo scanApp1)
	{
		Intrinsics.e(scanApp0, "<name for destructuring parameter 0>");
		Intrinsics.e(scanApp1, "<name for destructuring parameter 1>");
		List<ScanAppInfo.ThreatType> list = scanApp0.getThreats();
		return scanApp1.getThreats().size() - list.size();
	}
}
