package app.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class FlagBinderParcelCreator implements Parcelable.Creator {
    /**
     * Reads the framed object written by FlagBinderParcel.writeToParcel.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset of the framed object bounds the read loop.
        int end = i6.b_2.y(parcel);
        IBinder iBinder = null;
        boolean flag = false;
        // Read fields by id until the end of the object; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = i6.b_2.r(parcel);
            int fieldId = i6.b_2.l(header);
            if (fieldId == 1) {
                flag = i6.b_2.m(parcel, header);
            } else if (fieldId != 2) {
                i6.b_2.x(parcel, header);
            } else {
                iBinder = i6.b_2.s(parcel, header);
            }
        }
        // Checks the position landed exactly on the frame end, so a truncated object fails here
        // instead of quietly producing defaults.
        i6.b_2.k(parcel, end);
        return new FlagBinderParcel(flag, iBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FlagBinderParcel[i];
    }
}
