/*
 * Kotlin property delegate that keeps a Fragment property in the fragment's arguments Bundle under
 * the property's name instead of in a field.
 */
package app.core2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public class FragmentArgumentDelegate<T> implements ReadWriteProperty<Fragment, T> {

    @Override
    public T getValue(Fragment thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        String key = property.getName();
        Object result = null;
        Bundle args = thisRef.getArguments();
        if (args != null) {
            result = args.get(key);
        }
        // A missing Bundle, a missing key and a stored null all end in the exception below; the
        // cast is unchecked, so a value of the wrong type only fails where the caller uses it.
        if (result != null) {
            return (T) result;
        }
        throw new IllegalStateException("Property " + property.getName() + " could not be read");
    }

    @Override
    public void setValue(Fragment thisRef, KProperty<?> property, T value) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(value, "value");
        Bundle args = thisRef.getArguments();
        // The Bundle is created and attached on the first write only, so later writes add keys to
        // the same Bundle.
        if (args == null) {
            args = new Bundle();
            thisRef.setArguments(args);
        }
        // the value is stored in the fragment's arguments under the property name
        args.putAll(BundleKt.bundleOf(TuplesKt.to(property.getName(), value)));
    }
}
