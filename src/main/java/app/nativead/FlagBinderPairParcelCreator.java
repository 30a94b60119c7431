/*
 * Rebuilds a FlagBinderPairParcel from a safe parcel by reading fields 1 to 3 in any order.
 */
package app.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagBinderPairParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position where this object stops; the loop never reads past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults kept when a field is absent: false and two null binders.
        boolean flag = false;
        IBinder serviceBinder = null;
        IBinder binder = null;
        // Read fields by id until the end of the object; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Id 1 is the flag, 2 the service binder and 3 the plain binder; these must match the
            // ids writeToParcel uses.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    }
                } else {
                    serviceBinder = SafeParcelReader.readIBinder(parcel, header);
                }
            } else {
                flag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FlagBinderPairParcel(flag, serviceBinder, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array so Parcel can build arrays of this class.
        return new FlagBinderPairParcel[size];
    }
}
