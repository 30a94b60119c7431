/*
 * Contract for requesting consent info for an activity with ConsentParams, then reading the
 * resulting status and whether ads may be requested. Outcomes arrive through the dismiss and
 * form-failure listeners.
 */
package app.consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

public interface ConsentManager {
  interface ConsentDismissListener
    { void onConsentFormDismissed(); }

  interface ConsentFormListener {
    void onConsentFormLoadFailure(@RecentlyNonNull ConsentError error);
  }

  void requestConsentInfo(@RecentlyNonNull Activity activity, @RecentlyNonNull ConsentParams params,
                          @RecentlyNonNull ConsentDismissListener dismissListener, @RecentlyNonNull ConsentFormListener formListener);

  int getConsentStatus();

  boolean canRequestAds();
}
