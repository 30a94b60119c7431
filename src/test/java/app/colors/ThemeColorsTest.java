/*
 * Exercises ThemeColors against an AppCompat light theme. It covers an attribute that resolves,
 * one that does not (which falls back to a default or throws), and the light-colour check.
 */
package app.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Color;
import androidx.appcompat.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Material's colour helpers copy (app/colors) reads colours from the theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeColorsTest {

    @Test
    public void themeColorsResolveOrFallBackOrNameTheMissingAttribute() {
        // Wrapping the application in Theme_AppCompat_Light gives colorAccent a value to resolve.
        // The plain application context carries no theme for this.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        int accent = ThemeColors.getThemeColor(context, androidx.appcompat.R.attr.colorAccent, Color.MAGENTA);
        assertEquals(accent, ThemeColors.getResourceColor(context, androidx.appcompat.R.attr.colorAccent, "test"));
        // MAGENTA serves as a sentinel. If the result differs from it, the colour was read from
        // the theme and not from the fallback.
        assertTrue(accent != Color.MAGENTA);
        assertFalse(ThemeColors.isLightColor(Color.BLACK));

        // colorSecondary is a Material attribute, and the AppCompat light theme does not set it,
        // so lookups for it find nothing.
        int unset = com.google.android.material.R.attr.colorSecondary;
        // When the attribute is missing, getThemeColor returns the fallback it was given.
        assertEquals(Color.MAGENTA, ThemeColors.getThemeColor(context, unset, Color.MAGENTA));
        try {
            // When the attribute is missing, getResourceColor throws IllegalArgumentException. Its
            // message starts with the name passed as the third argument.
            ThemeColors.getResourceColor(context, unset, "ThemeColorsTest");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("ThemeColorsTest requires a value for the"));
        }
    }
}
