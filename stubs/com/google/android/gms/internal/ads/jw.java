/* Stand-in for the stub side of kw: s6(binder) gives the interface behind a binder, local or remote. */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class jw {
    private static final String DESCRIPTOR = "com.google.android.gms.internal.ads.kw";

    private jw() {
    }

    public static kw s6(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof kw) return (kw) local;
        return () -> binder;
    }
}
