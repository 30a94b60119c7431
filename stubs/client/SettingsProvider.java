package client;

import com.google.android.gms.internal.ads.ct;

/** Stand-in for Google Mobile Ads' internal settings: getFlag(flag) the flag's value. */
public final class SettingsProvider {
    private static final SettingsProvider INSTANCE = new SettingsProvider();

    public static SettingsProvider get() {
        return INSTANCE;
    }

    public Object getFlag(ct flag) {
        return flag.e();
    }
}
