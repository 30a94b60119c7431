/*
 * Stand-in for Google Mobile Ads' entry point: b(config) sets the request configuration, a(ctx)
 * initialises the SDK. Nothing is fetched; the stand-in ads load without it.
 */
package com.google.android.gms.ads;

import android.content.Context;

import g5.t_2;

public class MobileAds {
    private static t_2 requestConfiguration;
    private static boolean initialized;

    public static void b(t_2 configuration) {
        requestConfiguration = configuration;
    }

    public static void a(Context context) {
        initialized = true;
    }
}
