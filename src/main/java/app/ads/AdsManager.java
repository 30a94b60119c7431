/*
 * Sets up the Google Mobile Ads SDK and hands out the ad objects built on it. The constructor
 * registers test device ids, initializes MobileAds with the activity and creates one AdComponents
 * that every manager and loader shares; the ad config comes from TerraSdk. Interstitial, banner
 * and billing managers are created lazily and cached, while rewarded managers and interstitial
 * loaders are new on each call. run does nothing.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.lanbelix.sdk.api.NativeDtLibrary;

import app.billing.BillingManager;
import app.core.Action;
import app.core.FlagHolder;
import app.core.TerraSdk;

import java.util.ArrayList;
import java.util.List;

public class AdsManager implements Action {

  private final AdConfig adConfig;
  private final AdComponents components;
  private final NativeDtLibrary nativeLibrary;
  private final Lifecycle lifecycle;
  private BannerAd bannerAd;
  private InterstitialAdManager interstitialManager;
  private BillingManager billingManager;

  public AdsManager(Activity activity, Lifecycle lifecycle,
                    PaidImpressionReporter.ImpressionCallback callback) {
      this.lifecycle = lifecycle;

      // The first id is always registered; the other five are added only when
      // FlagHolder.getEnabled() returns true.
      List<String> testDevices = new ArrayList<>();
      testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
      if (FlagHolder.getEnabled()){
          testDevices.add("29C5AE01E2F9F830E9EC3EEC54B43886");
          testDevices.add("24212F4C7BA68812247346485CDC6E79");
          testDevices.add("DB27AF83FFBCA305382A7B2EB17B1BFE");
          testDevices.add("654D6F173DD6830854D07732E1D8FDAB");
          testDevices.add("DAAA65727712BA73B9A0BE2188F5635F");
      }

      adConfig = TerraSdk.getInstance().getAdConfig();
      nativeLibrary = new NativeDtLibrary();

      // This is set before MobileAds.initialize, so the SDK starts with these test ids already in
      // place.
      MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
        .setTestDeviceIds(testDevices)
        .build());

      MobileAds.initialize(activity);
      components = new AdComponents(activity, callback);
  }

  /**
   * Created once and reused; its ad unit is decoded from the action interstitial id.
   */
  @Deprecated
  public InterstitialAdManager getInterstitialManager() {
      if (interstitialManager == null) {
          interstitialManager = new InterstitialAdManager(
              components,
              lifecycle, nativeLibrary.admobDecode(this.adConfig.getActionInterstitialId(), components.getActivity()));
      }

      return interstitialManager;
  }

  /**
   * Returns a new manager on every call, using the decoded rewarded id.
   */
  public RewardedAdManager getRewardedManager() {
      return new RewardedAdManager(
              nativeLibrary.admobDecode(this.adConfig.getRewardedId(), components.getActivity()),
              components.getEventDispatcher(),
              components.getImpressionReporter(),
              components.getAdEventLogger()
      );
  }

  /**
   * Cached: the first call builds a BannerAd from the activity and the shared components, and
   * later calls return the same object.
   */
  public BannerAd getBannerManager() {
      if (bannerAd == null) {
        bannerAd = new BannerAd(components.getActivity(), components);
      }

      return bannerAd;
  }

  /**
   * Returns a BillingManager built on the first call from the activity and the TerraSdk API
   * client, push config and event tracker; later calls return the same one.
   */
  public BillingManager getNativeManager() {
    if (billingManager == null){
      billingManager = new BillingManager(
              components.getActivity(), 
              TerraSdk.getInstance().getApiClient(), 
              TerraSdk.getInstance().getPushConfig(),
              TerraSdk.getInstance().getEventTracker()
      );
    }

    return billingManager;
  }

  /**
   * A timeout of -1 is passed when none is given.
   */
  public InterstitialLoader createInterstitialLoader() {
      return new InterstitialLoader(
              nativeLibrary.admobDecode(this.adConfig.getActionInterstitialId(), components.getActivity()),
              components.getImpressionReporter(),
              components.getEventDispatcher(),
              components.getAdEventLogger(),
              -1
      );
  }

  /**
   * Same as createInterstitialLoader, except that the caller's timeout in seconds is passed
   * instead of -1.
   */
  public InterstitialLoader createInterstitialLoaderWithTimeout(int timeoutSeconds) {
    return new InterstitialLoader(
      nativeLibrary.admobDecode(this.adConfig.getActionInterstitialId(), components.getActivity()),
      components.getImpressionReporter(),
      components.getEventDispatcher(),
      components.getAdEventLogger(),
      timeoutSeconds
    );
  }

  /**
   * Uses the given unit instead of the config's action interstitial id. The unit still goes
   * through admobDecode, and the timeout is -1.
   */
  public InterstitialLoader createInterstitialLoaderWithUnit(String adUnit) {
    return new InterstitialLoader(
      nativeLibrary.admobDecode(adUnit, components.getActivity()),
      components.getImpressionReporter(),
      components.getEventDispatcher(),
      components.getAdEventLogger(),
      -1
    );
  }


  /**
   * Creates the BillingManager if needed, then reports its isBillingEnabled value.
   */
  public boolean isNativeLoaded() {
    if(billingManager == null) getNativeManager();
    return billingManager != null ? billingManager.isBillingEnabled() : false;
  }

  /**
   * Calls dispose on the cached BillingManager, creating it first if none exists.
   */
  public void loadNative() {
    getNativeManager().dispose();
  }

  @Override
  public void run() {}
}
