/*
 * Describes a running tool screen and passes the tool id, the after-rewarded flag and the caller's
 * params bundle to a new ActionFragment. Each instance gets its own numbered tag, so each is a
 * separate screen.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.ActionFragment;

/** A tool running (memory, System, energy or frost id), after a rewarded ad or not. */
public final class FragmentScreen extends ScreenKey {
    private final String id;
    private final boolean afterRewarded;
    private final Bundle params;

    private FragmentScreen(String id, boolean afterRewarded, Bundle params) {
        // Passing true gives the key a unique tag, so running the same tool again opens a new
        // fragment.
        super(true);
        this.id = id;
        this.afterRewarded = afterRewarded;
        this.params = params;
    }

    public static FragmentScreen create(String id, boolean afterRewarded, Bundle params) {
        return new FragmentScreen(id, afterRewarded, params);
    }

    @Override
    public Fragment createFragment() {
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        arguments.putBoolean("after_rewarded_argument", afterRewarded);
        // The params bundle is nested under one key rather than merged into the arguments.
        arguments.putBundle("params", params);
        Fragment fragment = new ActionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
