package tracking;

/**
 * An analytics sink that AdEventDispatcher fans out to; it also reports its session id.
 */
public interface AnalyticsListener extends AnalyticsSink {

    String getSessionId();
}
