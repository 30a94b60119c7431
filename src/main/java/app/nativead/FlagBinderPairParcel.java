package app.nativead;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.jw;
import com.google.android.gms.internal.ads.kw;

import n5.a1_2;
import n5.z0_2;

@Deprecated
public final class FlagBinderPairParcel extends AbstractSafeParcelable{
    public static final Parcelable.Creator<FlagBinderPairParcel> CREATOR = new FlagBinderPairParcelCreator();
    private final boolean flag;
    private final a1_2 binderInterface;
    private final IBinder binder;

    FlagBinderPairParcel(boolean flag, IBinder serviceIBinder, IBinder binder) {
        this.flag = flag;
        // A null binder leaves the interface null, and writeToParcel then writes a null binder
        // back for field 2.
        this.binderInterface = serviceIBinder != null ? z0_2.s6(serviceIBinder) : null;
        this.binder = binder;
    }

    public final kw getBinderInterface() {
        return this.binder == null ? null : jw.s6(this.binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.flag);
        IInterface iInterface = this.binderInterface;
        // Written through asBinder so the reading side gets back the raw binder it started with.
        SafeParcelWriter.writeIBinder(parcel, 2, iInterface == null ? null : iInterface.asBinder(), false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
    public final boolean getFlag() {
        return this.flag;
    }
    public final a1_2 getServiceInterface() {
        return this.binderInterface;
    }


}
