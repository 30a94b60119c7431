/*
 * Sends ad-tracker events with a name prefix chosen by the paid flag: logEvent("start") becomes
 * "da_b_start" for paid users and "da_start" otherwise, while the other two methods force one
 * prefix.
 */
package app.ui;

import app.core.TerraSdk;

import app.core2.FeatureFlags;

public final class Analytics {
    public static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public final void logPrefixedEvent(String name) {
        TerraSdk.getInstance().getEventTracker().onAdEvent("da_b_" + name);
    }

    public final void logEvent(String name) {
        if (FeatureFlags.getInstance().isPaid()) {
            logPrefixedEvent(name);
        } else {
            logPlainEvent(name);
        }
    }

    public final void logPlainEvent(String name) {
        TerraSdk.getInstance().getEventTracker().onAdEvent("da_" + name);
    }
}
