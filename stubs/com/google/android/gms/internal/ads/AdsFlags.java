/* Stand-in for Google Mobile Ads' internal flag table: initialize(ctx) loads it (nothing to load here), APP_OPEN_BACKGROUND_LOADING one flag (off). */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdsFlags {
    public static final AdsFlag APP_OPEN_BACKGROUND_LOADING = new AdsFlag(Boolean.FALSE);

    private AdsFlags() {
    }

    public static void initialize(Context context) {
    }
}
