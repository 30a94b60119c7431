/*
 * Stand-in for Google Mobile Ads' entry point: setRequestConfiguration(config) sets the request
 * configuration, initialize(ctx) initialises the SDK. Nothing is fetched; the stand-in ads load without it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;
    private static boolean initialized;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context) {
        // Unlike the SDK, this only sets a flag.
        initialized = true;
    }
}
