/*
 * Checks AppOpenLoader under Robolectric from two sides. In one test, a load hands an ad to
 * LoadCallback, and the ad is then shown and dismissed. In the other, a null ad unit id must throw
 * before anything loads. Each test builds its own activity.
 */
package ads.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppOpenLoaderTest {

    /** A load hands over an app-open ad, which shows and is dismissed (on the ads stand-in). */
    @Test
    public void loadedAdShowsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AppOpenLoader.load(activity, "unit", new AdRequest.Builder().build(), new AppOpenLoader.LoadCallback() {
            @Override
            public void onAdLoaded(AppOpenLoader ad) {
                // The full-screen callback is set before show is called, so both the show and the
                // dismissal land in the list.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        events.add("shown");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        events.add("dismissed");
                    }
                });
                ad.show(activity);
            }
        });
        // Runs the tasks queued on the main looper before the list is checked, so callbacks posted
        // there have had their turn.
        ShadowLooper.idleMainLooper();
        assertEquals("[shown, dismissed]", events.toString());
    }

    /** A missing argument fails at once on the caller's thread. */
    @Test
    public void nullUnitIsRejected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // The callback overrides nothing and relies on LoadCallback's default methods. The
            // NullPointerException is expected before the callback could be used, and fail()
            // catches a load that does not throw.
            AppOpenLoader.load(activity, null, new AdRequest.Builder().build(), new AppOpenLoader.LoadCallback() { });
            fail();
        } catch (NullPointerException e) {
            assertEquals("adUnitId cannot be null.", e.getMessage());
        }
    }
}
