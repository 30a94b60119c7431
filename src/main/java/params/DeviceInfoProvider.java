/*
 * Adds the device's platform, OS version, maker, model, locale, time zone, screen metrics and
 * Android ID to a request's parameter map, all as strings, overwriting earlier values under the
 * same keys. Every value is read again on each call, so a locale or screen change shows up in the
 * next request.
 */
package params;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import provider.ParamProvider;

/** The device's platform, model, locale, screen and id, added to every request. */
public class DeviceInfoProvider implements ParamProvider {

    /** The parameters that identify the device; ConsentManager drops them after an opt-out. */
    static final String[] IDENTIFIERS = { "android_id" };

    private final Context context;

    public DeviceInfoProvider(Context context) {
        // Keeps the application context, so the provider never holds on to an activity passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void addParams(Map<String, String> params) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Locale locale = Locale.getDefault();

        params.put("platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_manufacturer", Build.MANUFACTURER);
        params.put("device_model", Build.MODEL);
        params.put("locale", locale.toString());
        params.put("language", locale.getLanguage());
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("screen_width", String.valueOf(metrics.widthPixels));
        params.put("screen_height", String.valueOf(metrics.heightPixels));
        params.put("screen_density", String.valueOf(metrics.densityDpi));

        // The Android ID can be null. The key is then left out rather than given a null value, and
        // ConsentManager's removal after an opt-out has nothing to drop.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null)
            params.put("android_id", androidId);
    }
}
