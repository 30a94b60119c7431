/*
 * Builds AdMob request builders. When ConsentManager reports that no consent is given, it asks for
 * non-personalized ads by putting "npa" = "1" into the AdMobAdapter extras. Callers finish the
 * request with build().
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory {

  public static AdRequest.Builder createAdRequest(Context context) {
      Bundle extras = new Bundle();

      if (!ConsentManager.isConsentGiven(context)) {
          extras.putString("npa", "1");
      }

      return new AdRequest.Builder()
              .addNetworkExtrasBundle(AdMobAdapter.class, extras);
  }
}
