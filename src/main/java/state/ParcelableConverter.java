package state;

import android.os.Parcelable;

/**
 * Turns a state object into a {@link Parcelable} for saving, and back.
 */
public interface ParcelableConverter {
    Parcelable toParcelable(Object state);

    /**
     * Turns a Parcelable made by toParcelable back into the state object.
     */
    Object fromParcelable(Parcelable parcelable);
}
