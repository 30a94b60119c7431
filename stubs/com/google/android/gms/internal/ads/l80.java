/* Stand-in for Google Mobile Ads' internal error reporter: c(ctx) the reporter, a(error, tag) reports to the log. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class l80 {
    private static final l80 INSTANCE = new l80();

    private l80() {
    }

    public static l80 c(Context context) {
        return INSTANCE;
    }

    public void a(Throwable error, String tag) {
        Log.e("Ads", tag, error);
    }
}
