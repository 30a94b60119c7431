package app.core2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ld.o_2;

import yd.Intrinsics;

public class FragmentArgumentDelegate<T> implements ae.a_2<Fragment, T> {

    @Override
    public T b(Fragment thisRef, ee.h_2<?> property) {
        Intrinsics.e(thisRef, "thisRef");
        Intrinsics.e(property, "property");
        // The property name is the Bundle key, so renaming a property leaves earlier stored values
        // unread.
        String key = property.getName();
        Object result = null;
        Bundle args = thisRef.F();
        if (args != null) {
            result = args.get(key);
        }
        if (result != null) {
            return (T) result;
        }
        // A missing Bundle, a missing key or a stored null all end here; no default is returned.
        throw new IllegalStateException("Property " + property.getName() + " could not be read");
    }

    @Override
    public void a(Fragment thisRef, ee.h_2<?> property, T value) {
        Intrinsics.e(thisRef, "thisRef");
        Intrinsics.e(property, "property");
        Intrinsics.e(value, "value");
        Bundle args = thisRef.F();
        if (args == null) {
            args = new Bundle();
            thisRef.V1(args);
        }
        // the value is stored in the fragment's arguments under the property name
        args.putAll(androidx.core.os.d_2.a(o_2.a(property.getName(), value)));
    }
}
