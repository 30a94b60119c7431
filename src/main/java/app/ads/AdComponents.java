/*
 * Bundles the activity with the ad analytics objects that the ad classes share. The constructor
 * takes the event tracker from the TerraSdk singleton and hands that same dispatcher to a new
 * AdEventLogger and a new PaidImpressionReporter, so all three report through one dispatcher. The
 * getters only return these fixed references.
 */
package app.ads;

import android.app.Activity;

import app.analytics.AdEventDispatcher;
import app.analytics.AdEventLogger;
import app.core.TerraSdk;

public class AdComponents {

  private final Activity activity;
  private final PaidImpressionReporter reporter;
  private final AdEventLogger logger;
  private final AdEventDispatcher dispatcher;

  public AdComponents(Activity activity, PaidImpressionReporter.ImpressionCallback callback) {
    this.activity = activity;
    this.dispatcher = TerraSdk.getInstance().getEventTracker();
    this.logger = new AdEventLogger(dispatcher);
    this.reporter = new PaidImpressionReporter(dispatcher, TerraSdk.getInstance().getApiClient(), callback);
  }

  public Activity getActivity() {
    return activity;
  }

  public AdEventLogger getAdEventLogger() {
    return logger;
  }

  public PaidImpressionReporter getImpressionReporter() {
    return reporter;
  }

  public AdEventDispatcher getEventDispatcher() {
    return dispatcher;
  }
}
