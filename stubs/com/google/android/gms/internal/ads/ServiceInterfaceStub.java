/* Stand-in for the stub side of ServiceInterface: asInterface(binder) gives the interface behind a binder, local or remote. */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceInterfaceStub {
    private static final String DESCRIPTOR = "com.google.android.gms.internal.ads.ServiceInterface";

    private ServiceInterfaceStub() {
    }

    public static ServiceInterface asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ServiceInterface) return (ServiceInterface) local;
        return () -> binder;
    }
}
