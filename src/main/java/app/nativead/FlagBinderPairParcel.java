/*
 * Immutable safe-parcel that carries a flag and two binders as field ids 1, 2 and 3, read back by
 * FlagBinderPairParcelCreator. The second binder is stored already wrapped as ServiceInterface and
 * unwrapped with asBinder when written. The third stays a raw IBinder and is wrapped on each
 * getBinderInterface call.
 */
package app.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.BinderInterface;
import com.google.android.gms.internal.ads.BinderInterfaceStub;
import com.google.android.gms.internal.ads.ServiceInterface;
import com.google.android.gms.internal.ads.ServiceInterfaceStub;

@Deprecated
public final class FlagBinderPairParcel extends AbstractSafeParcelable{
    public static final Parcelable.Creator<FlagBinderPairParcel> CREATOR = new FlagBinderPairParcelCreator();
    private final boolean flag;
    private final ServiceInterface serviceInterface;
    private final IBinder binder;

    /**
     * Package-private, so instances are built within this package, as the creator does. A null
     * serviceIBinder leaves serviceInterface null.
     */
    FlagBinderPairParcel(boolean flag, IBinder serviceIBinder, IBinder binder) {
        this.flag = flag;
        this.serviceInterface = serviceIBinder != null ? ServiceInterfaceStub.asInterface(serviceIBinder) : null;
        this.binder = binder;
    }

    public final BinderInterface getBinderInterface() {
        // Wraps the stored binder on every call and returns null when none was stored.
        return this.binder == null ? null : BinderInterfaceStub.asInterface(this.binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.flag);
        // Field 2 is written as null when no service interface is held, matching the null case in
        // the constructor.
        SafeParcelWriter.writeIBinder(parcel, 2, this.serviceInterface == null ? null : this.serviceInterface.asBinder(), false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
    public final boolean getFlag() {
        return this.flag;
    }
    public final ServiceInterface getServiceInterface() {
        return this.serviceInterface;
    }


}
