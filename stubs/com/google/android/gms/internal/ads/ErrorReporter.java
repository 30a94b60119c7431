/* Stand-in for Google Mobile Ads' internal error reporter: get(ctx) the reporter, report(error, tag) reports to the log. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter get(Context context) {
        return INSTANCE;
    }

    public void report(Throwable error, String tag) {
        Log.e("Ads", tag, error);
    }
}
