/*
 * Parcelable text that becomes a CharSequence only when a Context is supplied: PlainText carries a
 * literal string, ResText a string resource id with optional format arguments. resolveString calls
 * resolve and converts the result to a String. ResText resolves any TextDescription among its
 * arguments before formatting, so descriptions can nest. Both subclasses compare by value and
 * write their fields to a Parcel in the order their Creator reads them back.
 */
package app.core2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TextDescription implements Parcelable {

    private TextDescription() {
    }

    /**
     * The marker argument is ignored; the nested subclasses pass null.
     */
    public TextDescription(DefaultConstructorMarker marker) {
        this();
    }

    public abstract CharSequence resolve(Context context);

    public final String resolveString(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return resolve(context).toString();
    }

    public static final class PlainText extends TextDescription {

        public static final Companion COMPANION = new Companion(null);

        /**
         * Rebuilds a PlainText from the single string that writeToParcel writes.
         */
        public static final Creator<PlainText> CREATOR = new PlainTextCreator();

        private final String value;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof PlainText)) {
                return false;
            }
            if (!Intrinsics.areEqual(value, ((PlainText) object).value)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Matches equals, which compares only value.
            return value.hashCode();
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeString(value);
        }

        public PlainText(String value) {
            super(null);
            // The null check also rejects a null read back in PlainTextCreator.
            Intrinsics.checkNotNullParameter(value, "value");
            this.value = value;
        }

        @Override
        public CharSequence resolve(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return value;
        }

        @Override
        public String toString() {
            return "PlainText(value=" + value + ")";
        }

        public static final class PlainTextCreator implements Creator<PlainText> {

            @Override
            public final PlainText createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new PlainText(parcel.readString());
            }

            @Override
            public final PlainText[] newArray(int size) {
                return new PlainText[size];
            }
        }

        public static final class Companion {

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    public static final class ResText extends TextDescription {

        public static final Creator<ResText> CREATOR = new ResTextCreator();

        private final int resId;

        /**
         * Null means the resource is read without formatting; any non-null list, even an empty
         * one, goes through the formatting overload of getString.
         */
        private final List<Object> formatArgs;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof ResText)) {
                return false;
            }
            final ResText resText = (ResText) object;
            if (resId != resText.resId) {
                return false;
            }
            // areEqual treats two null lists as equal.
            if (!Intrinsics.areEqual(formatArgs, resText.formatArgs)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            final int resId = this.resId;
            // Example: resId 5 with null arguments gives 5 * 31 + 0 = 155; a list adds its own
            // hashCode instead of 0.
            final int hash = resId * 31;
            final List<Object> args = formatArgs;
            int argsHash = 0;
            if (args != null) {
                argsHash = args.hashCode();
            }
            return hash + argsHash;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkNotNullParameter(out, "out");
            // Layout is resId, a 0/1 flag, then the size and each value; for resId 7 with
            // arguments ["a", 3] it writes 7, 1, 2, "a", 3, and with null arguments just 7, 0.
            out.writeInt(resId);
            final List<Object> args = formatArgs;
            // a 0/1 flag tells whether format arguments follow
            if (args == null) {
                out.writeInt(0);
                return;
            }
            out.writeInt(1);
            final int size = args.size();
            out.writeInt(size);
            final Iterator iterator = args.iterator();
            while (iterator.hasNext()) {
                // writeValue only handles types a Parcel supports, so every format argument must
                // be such a type or writing fails.
                out.writeValue(iterator.next());
            }
        }

        public ResText(int resId, List<? extends Object> formatArgs) {
            super(null);
            this.resId = resId;
            // The caller's list is stored by reference, so later changes to that list show up in
            // equals, hashCode and resolve.
            this.formatArgs = (List<Object>) formatArgs;
        }

        @Override
        public CharSequence resolve(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            final List<Object> args = formatArgs;
            String resolved;
            String expression;
            if (args == null) {
                resolved = context.getResources().getString(resId);
                expression = "context.resources.getString(resId)";
            } else {
                // collectionSizeOrDefault gives the list's size as the initial capacity, or 10 for
                // an Iterable that is not a Collection.
                final Collection<Object> resolvedArgs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(args, 10));
                Iterator iterator = args.iterator();
                while (iterator.hasNext()) {
                    final Object arg = iterator.next();
                    Object resolvedArg = arg;
                    // nested descriptions are passed on as their resolved strings
                    if (arg instanceof TextDescription) {
                        resolvedArg = ((TextDescription) arg).resolveString(context);
                    }
                    resolvedArgs.add(resolvedArg);
                }
                // The resolved arguments are passed as the varargs array of the resource's format
                // string, in list order.
                resolved = context.getResources().getString(resId, resolvedArgs.toArray(new Object[0]));
                expression = "{\n        val resolvedAr\u2026s.toTypedArray())\n      }";
            }
            // The expression text is used only as the exception message if getString returned
            // null.
            Intrinsics.checkNotNullExpressionValue(resolved, expression);
            return resolved;
        }

        @Override
        public String toString() {
            return "ResText(resId=" + resId + ", formatArgs=" + formatArgs + ")";
        }

        public static final class ResTextCreator implements Creator<ResText> {

            @Override
            public final ResText createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                final int resId = parcel.readInt();
                List list;
                // Mirrors writeToParcel: flag 0 restores a null list, any other value reads a size
                // and then that many values.
                final int flag = parcel.readInt();
                if (flag == 0) {
                    list = null;
                } else {
                    final int size = parcel.readInt();
                    list = new ArrayList(size);
                    for (int i = 0; i != size; i++) {
                        // ResText's class loader is passed so Parcelable values, such as nested
                        // TextDescription arguments, can be rebuilt.
                        list.add(parcel.readValue(ResText.class.getClassLoader()));
                    }
                }
                return new ResText(resId, list);
            }

            @Override
            public final ResText[] newArray(int size) {
                return new ResText[size];
            }
        }
    }
}
