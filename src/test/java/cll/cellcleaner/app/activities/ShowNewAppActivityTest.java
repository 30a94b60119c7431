/*
 * Starts ShowNewAppActivity with an AppHealthInfo extra under a plain Application, so the app's
 * own App class is not created. Each test then checks the shown name and the intent the install
 * button starts. The show helper takes the activity through its full setup, and the Robolectric
 * shadow reports the next started activity.
 */
package cll.cellcleaner.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanbelix.sdk.api.AppHealthInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cll.cellcleaner.app.R;

/** The promoted app is shown with its name, and install opens its store page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowNewAppActivityTest {

    /**
     * The info travels under the extra key app_health, which the activity reads at start.
     */
    private ShowNewAppActivity show(AppHealthInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNewAppActivity.class)
                .putExtra("app_health", info);
        // setup() runs create, start and resume, so the views are bound before the test reads
        // them.
        return Robolectric.buildActivity(ShowNewAppActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePromotedAppAndInstallOpensItsStorePage() {
        ShowNewAppActivity activity = show(new AppHealthInfo(false, "", "Cleaner Two", "pkg.two", ""));
        assertEquals("A new version is out: Cleaner Two",
                ((TextView) activity.findViewById(R.id.appName)).getText().toString());

        activity.findViewById(R.id.install).performClick();
        assertEquals("market://details?id=pkg.two",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void anExplicitUrlWinsOverTheStoreLookup() {
        // The last argument carries the URL that the install click must open.
        ShowNewAppActivity activity = show(new AppHealthInfo(true, "", "Two", "pkg.two", "https://get.example/two"));
        activity.findViewById(R.id.install).performClick();
        // With a URL, the click starts a chooser, and the URL sits in the intent wrapped inside
        // it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://get.example/two",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
    }
}
