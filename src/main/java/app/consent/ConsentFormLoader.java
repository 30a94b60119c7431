/*
 * Loads a consent form for an activity. The listener's only callback reports load failures as a
 * ConsentError.
 */
package app.consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

public interface ConsentFormLoader {

  interface ConsentFormLoadListener {

    void onLoadFailed(ConsentError formError);
  }

  void loadForm(
    @RecentlyNonNull Activity activity,
    @RecentlyNonNull ConsentFormLoader.ConsentFormLoadListener listener);
}
