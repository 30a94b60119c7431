/* Stand-in for the stub side of BinderInterface: asInterface(binder) gives the interface behind a binder, local or remote. */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderInterfaceStub {
    private static final String DESCRIPTOR = "com.google.android.gms.internal.ads.BinderInterface";

    private BinderInterfaceStub() {
    }

    public static BinderInterface asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof BinderInterface) return (BinderInterface) local;
        return () -> binder;
    }
}
