/* Stand-in for a Google Mobile Ads internal flag: getValue() its value. The stand-in's flags are all off. */
package com.google.android.gms.internal.ads;

public final class AdsFlag {
    public static final AdsFlag BACKGROUND_LOADING = new AdsFlag(Boolean.FALSE);

    private final Object value;

    AdsFlag(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
