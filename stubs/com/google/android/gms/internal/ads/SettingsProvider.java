/* Stand-in for Google Mobile Ads' internal settings: getFlag(flag) the flag's value. */
package com.google.android.gms.internal.ads;

public final class SettingsProvider {
    private static final SettingsProvider INSTANCE = new SettingsProvider();

    public static SettingsProvider get() {
        return INSTANCE;
    }

    public Object getFlag(AdsFlag flag) {
        return flag.getValue();
    }
}
