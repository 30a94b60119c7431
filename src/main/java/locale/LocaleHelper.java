package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Applies the language kept in the "MyLanguage" preferences (key "language"); with none kept the
 * device's language stays.
 */
public final class LocaleHelper {
    private static final String PREFS = "MyLanguage";
    private static final String KEY_LANGUAGE = "language";

    private LocaleHelper() {
    }

    /** The context with the kept language applied. */
    public static Context wrap(Context context) {
        // With no language kept, the same context is returned and no new one is made.
        if (prefs(context).getString(KEY_LANGUAGE, null) == null) {
            return context;
        }
        return context.createConfigurationContext(getConfiguration(context));
    }

    /** The context's configuration with the kept language applied. */
    public static Configuration getConfiguration(Context context) {
        // The configuration is copied, so the resources' own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        String language = prefs(context).getString(KEY_LANGUAGE, null);
        if (language != null) {
            // The kept string is used only as the language part of the locale.
            Locale locale = new Locale(language);
            configuration.setLocale(locale);
            // Below N, the layout direction is not set from the kept language.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLayoutDirection(locale);
            }
        }
        return configuration;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
