package security.scan;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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
		Intrinsics.checkNotNullParameter(scanApp0, "<name for destructuring parameter 0>");
		Intrinsics.checkNotNullParameter(scanApp1, "<name for destructuring parameter 1>");
		return scanApp1.getThreats().size() - scanApp0.getThreats().size();
	}
}
