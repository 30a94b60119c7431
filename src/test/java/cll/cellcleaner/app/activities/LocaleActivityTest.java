/*
 * Stores "de" under language in the MyLanguage preferences, creates a LocaleActivity on a plain
 * Application, and checks that the first locale of the activity's resource configuration has the
 * language "de".
 */
package cll.cellcleaner.app.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocaleActivityTest {

    /** An activity started after a language was kept shows that language. */
    @Test
    public void activityAppliesKeptLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // apply() updates the in-memory preferences at once, so the activity created next sees the
        // value even before it is written to disk.
        context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).edit().putString("language", "de").apply();

        // Only create() runs, so the language must already be applied by the end of creation.
        LocaleActivity activity = Robolectric.buildActivity(LocaleActivity.class).create().get();

        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
