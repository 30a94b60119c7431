package security.scan;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Orders apps by threat count, highest first.
 */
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
	* @param first First app to compare
	* @param second Second app to compare
	* @return The difference in the number of threats
	*/
	@Override
	public final Integer invoke(final ScanAppInfo first, final ScanAppInfo second)
	{
		Intrinsics.checkNotNullParameter(first, "<name for destructuring parameter 0>");
		Intrinsics.checkNotNullParameter(second, "<name for destructuring parameter 1>");
		// Sizes are non-negative, so the difference cannot overflow. A positive result puts second
		// before first.
		return second.getThreats().size() - first.getThreats().size();
	}
}
