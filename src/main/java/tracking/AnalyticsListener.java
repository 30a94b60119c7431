package tracking;

/**
 * One analytics service behind AdEventDispatcher (App adds analytics.AnalyticsListener and
 * analytics.AnalyticsTracker).
 */
public interface AnalyticsListener extends AnalyticsSink {
    /**
     * The test listeners return an empty string here.
     */
    String getSessionId();
}
