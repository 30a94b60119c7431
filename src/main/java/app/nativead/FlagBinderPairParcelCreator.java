package app.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class FlagBinderPairParcelCreator implements Parcelable.Creator {
    /**
     * Field 1 is the flag, field 2 the binder wrapped into the service interface, field 3 the raw
     * binder.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = i6.b_2.y(parcel);
        boolean flag = false;
        IBinder iBinder = null;
        // Any field missing from the parcel keeps its default here: false or null.
        IBinder iBinder2 = null;
        // Read fields by id until the end of the object; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = i6.b_2.r(parcel);
            int fieldId = i6.b_2.l(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        i6.b_2.x(parcel, header);
                    } else {
                        iBinder2 = i6.b_2.s(parcel, header);
                    }
                } else {
                    iBinder = i6.b_2.s(parcel, header);
                }
            } else {
                flag = i6.b_2.m(parcel, header);
            }
        }
        // Checks the read finished on the frame end; a mismatch means a malformed parcel.
        i6.b_2.k(parcel, end);
        return new FlagBinderPairParcel(flag, iBinder, iBinder2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FlagBinderPairParcel[i];
    }
}
