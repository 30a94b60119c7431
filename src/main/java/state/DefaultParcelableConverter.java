package state;

import android.os.Parcelable;

/**
 * Default implementation of {@link ParcelableConverter}.
 * Casts to and from {@link Parcelable} without any other conversion.
 */
public class DefaultParcelableConverter implements ParcelableConverter {

    @Override
    public Parcelable toParcelable(Object state) {
        // State that is not Parcelable throws ClassCastException; null passes through as null.
        return (Parcelable) state;
    }

    @Override
    public Object fromParcelable(Parcelable parcelable) {
        return parcelable;
    }
}
