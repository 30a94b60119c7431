/*
 * Decides once whether the user counts as paid or organic and stores that flag through
 * FeatureFlags.setPaid. A single instance is built by init and returned by getInstance.
 * checkAttribution does nothing when FeatureFlags reports attribution as saved. Otherwise it waits
 * for the install referrer and then checks whether a conversion ID is stored. A stored ID marks
 * the user paid at once, while an empty one loads attribution from the user repository and judges
 * it by its ad_network value.
 */
package app.cleaner.support;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.analytics.InstallReferrerTracker;
import app.core.TerraSdk;
import app.core2.FeatureFlags;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * Tracks attribution for users
 */
public class AttributionTracker {

  private final InstallReferrerTracker attributionRepo;
  private final UserRepository userRepo;

  private AttributionTracker(InstallReferrerTracker attributionRepo,
      UserRepository userRepo) {

    this.attributionRepo = attributionRepo;
    this.userRepo = userRepo;
  }

  private static AttributionTracker instance;

  public static AttributionTracker getInstance() {

    return instance;
  }

  /**
   * Only the first call builds the instance, and later calls keep the first pair of dependencies.
   * getInstance returns null until this has run.
   */
  public static void init(InstallReferrerTracker attributionRepo,
      UserRepository userRepo) {

    if (instance == null) {
      instance = new AttributionTracker(
          attributionRepo,
          userRepo
      );
    }
  }

  public Completable checkAttribution() {

    // Returns an already completed result, so no referrer work, events or saving happen.
    if (FeatureFlags.getInstance().isAttributionSaved()) {
      return Completable.complete();
    }
    // The conversion ID check runs only after the referrer step completes; if that step errors,
    // the chain ends without the check.
    return attributionRepo.observeInstallReferrer()
        .andThen(checkSourceEmpty())
        .flatMapCompletable(this::fetchAttribution);
  }

  // Emits true when no conversion source is stored yet
  private Single<Boolean> checkSourceEmpty() {

    return Single.create(AttributionTracker::emitSourceEmpty);
  }


  private void applyAttribution(Map response) {

    boolean isPaid = false;
    // A missing ad_network key leaves the user organic. "organic" and "google_search" also give
    // false, and any other network name gives true.
    if (response.containsKey("ad_network")) {
      String adNetwork = (String) response.get("ad_network");
      isPaid = !"organic".equals(adNetwork) && !"google_search"
          .equals(adNetwork);
    }
    TerraSdk.getInstance().getEventTracker()
        .onAdEvent(isPaid ? "user_attr_paid" : "user_attr_org");
    saveAttributionState(isPaid);
  }

  private void onAttributionError(Throwable e) {

    // Only an IllegalStateException falls back to saving organic. Other errors, including the
    // 5-second timeout, leave the flag unsaved and still fail the returned Completable.
    if (e instanceof IllegalStateException) {
      saveAttributionState(false);
    }
  }

  private CompletableSource fetchAttribution(Boolean isSourceEmpty) {

    if (isSourceEmpty) {
      TerraSdk.getInstance().getEventTracker().onAdEvent("user_src_cnv_empty");

      return userRepo.loadAttribution()
          .doOnSuccess(this::applyAttribution)
          .timeout(5, TimeUnit.SECONDS)
          .doOnError(this::onAttributionError)
          .ignoreElement();
    } else {
      TerraSdk.getInstance().getEventTracker().onAdEvent("user_src_cnv_exists");


      // An existing conversion ID counts as a paid user without any repository call.
      saveAttributionState(true);
      return Completable.complete();
    }
  }

  private static void emitSourceEmpty(SingleEmitter emitter) {

    // Emits true for a null or empty conversion ID.
    emitter.onSuccess(TextUtils.isEmpty(TerraSdk.getInstance().getPushConfig().getConversionId()));
  }

  private void saveAttributionState(boolean isPaid) {

    FeatureFlags.getInstance().setPaid(isPaid);
  }
}
