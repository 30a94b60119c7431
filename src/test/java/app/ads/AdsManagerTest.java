/*
 * Drives each ad format of AdsManager through Robolectric. Setup initialises TerraSdk, gives it
 * providers with a fixed AdConfig and registers an AdEvents recorder on its event tracker, then
 * builds an activity and the AdsManager. Each test starts a banner, interstitial, splash or
 * app-open flow, idles the main looper so queued callbacks run, and compares the listener calls
 * and recorded events. The app-open test also rewinds the controller's private load time by
 * reflection to reach the expiry path.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import com.yandex.metrica.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.TerraSdk;
import kotlin.Unit;
import notifications.NotificationResources;

/** The ads the app shows through AdsManager, on the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsManagerTest {
    private final AdEvents events = new AdEvents();
    private ComponentActivity activity;
    private AdsManager ads;

    @Before
    public void setUp() {
        // TerraSdk is initialised first; the lines after this go through getInstance.
        TerraSdk.init(RuntimeEnvironment.getApplication());
        TerraSdk.getInstance().setProviders(new TerraSdk.Providers() {
            @Override
            public NotificationResources getNotificationResources() {
                return null;
            }

            @Override
            public AdConfig getAdConfig() {
                // The rewarded id is "splash-unit". The splash test below uses getRewardedManager,
                // and its paid event is recorded as INTERSTITIAL.
                return new AdConfig.Builder().setPublisherId("pub").setAppId("app").setBannerId("banner-unit")
                        .setSplashInterstitialId("splash").setActionInterstitialId("action-unit").setNativeId("native")
                        .setRewardedId("splash-unit").setAppOpenId("app-open").build();
            }
        });
        // Registered before the activity and AdsManager exist, so events from their creation
        // onwards are recorded.
        TerraSdk.getInstance().getEventTracker().addListener(events);
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ads = new AdsManager(activity, () -> true, null);
    }

    @Test
    public void bannerAttachesAndReportsImpressionAndPaidEvent() {
        FrameLayout container = new FrameLayout(activity);
        BannerAd banner = ads.getBannerManager();
        banner.attach(container);
        banner.updateVisibility(true, ads.isNativeLoaded(), true, null, false);
        // Nothing is checked until the main looper has run the banner's queued work.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // An exact list: the impression, logged with adType BANNER, comes before the paid event,
        // and any extra event would fail the test.
        assertEquals("[ad_impression_mine:BANNER, paid_ad_impression]", events.events.toString());
        assertEquals("[BANNER]", events.paid.toString());
    }

    @Test
    public void actionInterstitialShowsAndItsDismissalContinuesTheFlow() {
        // A one-element array, so the lambda can set the flag.
        boolean[] continued = {false};
        ads.createInterstitialLoader().show(activity, "memory",
                new InterstitialLoader.ActionShowListener(() -> {
                    continued[0] = true;
                    return Unit.INSTANCE;
                }));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(continued[0]);
        // Uses contains rather than equals, so other events may come alongside; the message prints
        // the whole list on failure.
        assertTrue(events.events.toString(), events.events.contains("ad_impression_mine:INTERSTITIAL"));
        assertEquals("[INTERSTITIAL]", events.paid.toString());
    }

    @Test
    public void splashInterstitialIsShownWhenReadyAndDismissed() {
        List<String> calls = new ArrayList<>();
        RewardedAdManager splash = ads.getRewardedManager();
        // onReady shows the ad at once; the expected calls are "ready" then "dismissed", with no
        // error.
        splash.loadAd(activity, new RewardedAdManager.Listener() {
            @Override
            public void onDismissed() {
                calls.add("dismissed");
            }

            @Override
            public void onError(Throwable throwable) {
                calls.add("error");
            }

            @Override
            public void onReady() {
                calls.add("ready");
                splash.show(activity);
            }

            @Override
            public void onShowError(Throwable throwable) {
                calls.add("show error");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[ready, dismissed]", calls.toString());
        assertEquals("[INTERSTITIAL]", events.paid.toString());
    }

    @Test
    public void interstitialManagerShowsAndReportsClosed() {
        List<String> calls = new ArrayList<>();
        // The expected order is showing then closed; only the first paid entry is checked.
        ads.getInterstitialManager().loadInterstitial(true, new InterstitialAdManager.InterstitialListener() {
            @Override
            public void onAdShowing() {
                calls.add("showing");
            }

            @Override
            public void onAdClosed() {
                calls.add("closed");
            }

            @Override
            public void onAdFailed() {
                calls.add("failed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[showing, closed]", calls.toString());
        assertEquals(AdType.INTERSTITIAL, events.paid.get(0));
    }

    /** An app-open ad serves once: after it is dismissed, or once it is more than four hours old, start loads a new one. */
    @Test
    public void appOpenLoadsAgainAfterDismissalAndExpiry() throws Exception {
        // AdComponents supplies the dispatcher, impression reporter and event logger that the
        // controller is built with.
        AdComponents components = new AdComponents(activity, null);
        AppOpenController appOpen = new AppOpenController("app-open", components.getEventDispatcher(),
                components.getImpressionReporter(), components.getAdEventLogger());
        List<String> calls = new ArrayList<>();
        AppOpenController.Callback callback = new AppOpenController.EmptyCallback() {
            @Override
            public void onLoadStart() {
                calls.add("load");
            }

            @Override
            public void onClosed() {
                calls.add("closed");
            }
        };
        // First start records "load", and the show after the idle records "closed". The second
        // start loads again because the ad was used. After the load time is pushed back, the final
        // start records the fourth entry. The expected list has no second "closed" from the
        // un-idled show on the aged ad.
        appOpen.start(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        appOpen.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        appOpen.start(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The field is looked up by the name "state", so renaming it in AppOpenController breaks
        // this test.
        java.lang.reflect.Field state = AppOpenController.class.getDeclaredField("state");
        state.setAccessible(true);
        AppOpenController.State.Ready ready = (AppOpenController.State.Ready) state.get(appOpen);
        // 5 * 3600000 ms is 18,000,000 ms, or five hours, past the four-hour limit, so the ad
        // counts as expired.
        state.set(appOpen, new AppOpenController.State.Ready(ready.getAppOpen(), ready.getTimeWhenLoad() - 5 * 3600000L));
        appOpen.show(activity);
        appOpen.start(activity, callback);

        assertEquals("[load, closed, load, load]", calls.toString());
    }
}
