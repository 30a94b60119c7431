/*
 * Factory that returns a new argument-backed property delegate, typed by the value the caller
 * expects.
 */
package app.core2;

import androidx.fragment.app.Fragment;

import kotlin.properties.ReadWriteProperty;

public final class FragmentArgumentDelegates {

    public static final <T> ReadWriteProperty<Fragment, T> create() {
        return new FragmentArgumentDelegate<>();
    }

}
