package locale;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocaleHelperTest {

    /** J17: the kept language is applied to the wrapped context; none kept leaves the device's. */
    @Test
    public void wrapAppliesKeptLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context, LocaleHelper.wrap(context));

        context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).edit().putString("language", "de").apply();
        assertEquals("de", LocaleHelper.wrap(context).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
