/* Stand-in for a Google Mobile Ads internal flag: e() its value. The stand-in's flags are all off. */
package com.google.android.gms.internal.ads;

public final class ct {
    public static final ct d = new ct(Boolean.FALSE);

    private final Object value;

    ct(Object value) {
        this.value = value;
    }

    public Object e() {
        return value;
    }
}
