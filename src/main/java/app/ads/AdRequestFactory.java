package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class AdRequestFactory {

  /**
   * Marks the request non-personalized with npa=1 when consent has not been given.
   */
  public static g5.f_2.a_2 createAdRequest(Context context) {
      Bundle extras = new Bundle();

      if (!ConsentManager.isConsentGiven(context)) {
          extras.putString("npa", "1");
      }

      return new g5.f_2.a_2()
              .b(AdMobAdapter.class, extras);
  }
}
