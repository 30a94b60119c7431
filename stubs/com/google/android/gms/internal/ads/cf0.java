/* Stand-in for Google Mobile Ads' internal executors: b runs background loads. */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class cf0 {
    public static final Executor b = Executors.newSingleThreadExecutor();

    private cf0() {
    }
}
