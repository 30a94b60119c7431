/* Stand-in for Google Mobile Ads' internal settings: getFlag(flag) the flag's value. */
package client;

import com.google.android.gms.internal.ads.ct;

public final class SettingsProvider {
    private static final SettingsProvider INSTANCE = new SettingsProvider();

    public static SettingsProvider get() {
        return INSTANCE;
    }

    public Object getFlag(ct flag) {
        return flag.e();
    }
}
