/* Stand-in for Google Mobile Ads' internal flag table: a(ctx) loads it (nothing to load here), A9 one flag (off). */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class kr {
    public static final ct A9 = new ct(Boolean.FALSE);

    private kr() {
    }

    public static void a(Context context) {
    }
}
