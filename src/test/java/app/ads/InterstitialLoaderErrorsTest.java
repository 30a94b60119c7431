/*
 * Exercises InterstitialLoader's failure handling by swapping InterstitialAd.load for the
 * FailingLoad shadow. The shadow counts calls; for a nonzero code it posts a failure with that
 * code, and for zero it never answers. instrumentedPackages lets Robolectric apply the shadow in
 * that package. A helper builds a loader whose dispatcher feeds an AdEvents recorder, starts a
 * load and records the listener calls, and awaitResult polls until a final call shows up.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import app.analytics.AdEventDispatcher;
import app.analytics.AdEventLogger;

/** The error paths of InterstitialLoader: retries on ad errors, none for code 3, a timeout per try, a show with no ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = InterstitialLoaderErrorsTest.FailingLoad.class,
        instrumentedPackages = "com.google.android.gms.ads.interstitial")
public class InterstitialLoaderErrorsTest {

    /** Makes the ads stand-in's interstitial loads fail with a code, or never answer (code 0). */
    @Implements(InterstitialAd.class)
    public static class FailingLoad {
        /**
         * Static and shared by all tests; setUp resets only loads, so each test sets code itself.
         */
        static int code;
        static int loads;

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
            loads++;
            // The failure is posted rather than called inside load, so it arrives after load has
            // returned.
            if (code != 0) StandIn.post(() -> callback.onAdFailedToLoad(new LoadAdError(code, "error " + code)));
        }
    }

    private final AdEvents events = new AdEvents();
    private final List<String> calls = new ArrayList<>();
    private ComponentActivity activity;

    @Before
    public void setUp() {
        FailingLoad.loads = 0;
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    /**
     * The timeout test passes 1 second; the others pass -1.
     */
    private InterstitialLoader load(int timeoutSeconds) {
        AdEventDispatcher dispatcher = new AdEventDispatcher();
        dispatcher.addListener(events);
        InterstitialLoader loader = new InterstitialLoader("unit", new PaidImpressionReporter(dispatcher, null, null),
                dispatcher, new AdEventLogger(dispatcher), timeoutSeconds);
        loader.load(activity, new InterstitialLoader.NoOpListener() {
            @Override
            public void onReady() {
                calls.add("ready");
            }

            @Override
            public void onError(Throwable error) {
                calls.add("error " + error.getClass().getSimpleName());
            }

            @Override
            public void onRetry(int count, Throwable e) {
                calls.add("retry " + count);
            }
        });
        return loader;
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms, until a "ready" or "error"
     * entry appears; "retry" entries do not match. It never fails by itself; the asserts after it
     * do.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && !calls.toString().matches(".*(ready|error).*"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void adErrorsAreRetriedThreeTimesThenReported() throws Exception {
        FailingLoad.code = 2;
        load(-1);
        awaitResult();
        // With code 2, the first load and three retries all fail. That gives 4 loads, 4
        // "failed_load_inter" events and 3 "inter_retrying_to_load" events before onError gets an
        // AdException.
        assertEquals("[retry 1, retry 2, retry 3, error AdException]", calls.toString());
        assertEquals(4, FailingLoad.loads);
        assertEquals(4, events.events.stream().filter("failed_load_inter"::equals).count());
        assertEquals(3, events.events.stream().filter("inter_retrying_to_load"::equals).count());
    }

    @Test
    public void showingWithNoLoadedAdReportsAFailedShow() {
        // Every collaborator is null and nothing was loaded, yet showLoaded must still run the
        // continuation. Since no looper idles before the assert, it runs during the call.
        InterstitialLoader loader = new InterstitialLoader("unit", null, null, null, -1);
        loader.showLoaded(activity, "apps_manager_black", new InterstitialLoader.ActionShowListener(() -> {
            calls.add("went on");
            return kotlin.Unit.INSTANCE;
        }));
        assertEquals("[went on]", calls.toString());
    }

    @Test
    public void noFillIsNotRetried() throws Exception {
        // Code 3 ends after the single load, with no retry entry.
        FailingLoad.code = 3;
        load(-1);
        awaitResult();
        assertEquals("[error AdException]", calls.toString());
        assertEquals(1, FailingLoad.loads);
    }

    @Test
    public void aLoadThatNeverAnswersTimesOut() throws Exception {
        FailingLoad.code = 0;
        // With code 0 the load never answers, so the 1-second timeout ends it with a
        // TimeoutException. That is well inside awaitResult's limit of roughly 5 seconds.
        load(1);
        awaitResult();
        assertEquals("[error " + TimeoutException.class.getSimpleName() + "]", calls.toString());
        assertTrue(events.events.contains("failed_load_inter"));
    }
}
