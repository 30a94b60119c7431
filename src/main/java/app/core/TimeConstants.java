/*
 * Holds one day in milliseconds, 24 hours = 86,400,000, used by RateManager.shouldShowRate.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public class TimeConstants {
    public static final long ONE_DAY_MILLIS = TimeUnit.HOURS.toMillis(24);
}
