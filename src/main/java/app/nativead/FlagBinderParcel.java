/*
 * Immutable safe-parcel that holds a flag as field 1 and a raw binder as field 2, read back by
 * FlagBinderParcelCreator.
 */
package app.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.BinderInterface;
import com.google.android.gms.internal.ads.BinderInterfaceStub;

public final class FlagBinderParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FlagBinderParcel> CREATOR = new FlagBinderParcelCreator();
    private final boolean flag;
    private final IBinder binder;

    /**
     * Package-private; the binder may be null, as the creator passes when field 2 is absent.
     */
    FlagBinderParcel(boolean flag, IBinder binder) {
        this.flag = flag;
        this.binder = binder;
    }

    /**
     * Wraps the binder on every call and returns null when none was stored.
     */
    public final BinderInterface getBinderInterface() {
        return this.binder == null ? null : BinderInterfaceStub.asInterface(this.binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids must match those FlagBinderParcelCreator reads: 1 for the flag, 2 for the
        // binder.
        SafeParcelWriter.writeBoolean(parcel, 1, getFlag());
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public boolean getFlag() {
        return this.flag;
    }
}
