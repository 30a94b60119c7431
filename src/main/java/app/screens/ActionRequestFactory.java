/*
 * Wraps one scanned app's ProcessData in a screen key and, when asked for its fragment, hands it
 * to a new AppsManagerProcessBlackFragment as an argument. Instances come only from create, since
 * the constructor is private.
 */
package app.screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.apps_manager.AppsManagerProcessBlackFragment;
import cll.cellcleaner.app.fragments.apps_manager.AppsScanner;
import screens.ScreenKey;

/** The screen that runs one action (trust, uninstall, settings, skip) on one app. */
public final class ActionRequestFactory extends ScreenKey {
    private final AppsScanner.ProcessData data;

    private ActionRequestFactory(AppsScanner.ProcessData data) {
        super(true);
        this.data = data;
    }

    public static ActionRequestFactory create(AppsScanner.ProcessData data) {
        return new ActionRequestFactory(data);
    }

    @Override
    public Fragment createFragment() {
        Bundle arguments = new Bundle();
        // Whatever reads these arguments back must use the same "data" key; changing it here alone
        // would lose the app's data.
        arguments.putParcelable("data", data);
        Fragment fragment = new AppsManagerProcessBlackFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
