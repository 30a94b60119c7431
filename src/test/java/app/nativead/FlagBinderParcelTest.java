/*
 * Round-trips the two binder parcel classes through an android.os.Parcel. One test writes the pair
 * parcel and reads it back. The other builds a parcel field by field with SafeParcelWriter to show
 * that readers skip field IDs they do not know and keep defaults for fields that are absent.
 */
package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlagBinderParcelTest {

    /**
     * Rewinding to position 0 after writing lets CREATOR read from the start of the data.
     */
    private static Parcel written(android.os.Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    /** The pair parcel comes back with its flag and both binders, a null binder staying null. */
    @Test
    public void pairParcelRoundTrips() {
        Binder service = new Binder();
        FlagBinderPairParcel read = (FlagBinderPairParcel) FlagBinderPairParcel.CREATOR.createFromParcel(
                written(new FlagBinderPairParcel(true, service, null)));
        assertTrue(read.getFlag());
        // Within one process the binder read back is the same object that was written, so the
        // service interface wraps the original Binder.
        assertSame(service, read.getServiceInterface().asBinder());
        // The null third constructor argument reads back as null, not as an empty interface.
        assertNull(read.getBinderInterface());
    }

    /** Fields the reader does not know are skipped; missing ones keep their defaults. */
    @Test
    public void unknownFieldsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        // The header is opened here and closed by finishObjectHeader, which records the object's
        // length so the reader knows where it ends.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 9 is an ID that FlagBinderParcel does not read, so the reader skips it.
        SafeParcelWriter.writeBoolean(parcel, 9, true);
        SafeParcelWriter.writeIBinder(parcel, 2, new Binder(), false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        FlagBinderParcel read = (FlagBinderParcel) FlagBinderParcel.CREATOR.createFromParcel(parcel);
        // The flag keeps its default of false because no field the reader maps to the flag was
        // written.
        assertEquals(false, read.getFlag());
        assertTrue(read.getBinderInterface() != null);
    }
}
