/*
 * Wraps a caller's Bundle for the after-quick-scan screen and passes it on to a new
 * AfterQuickScanFragment. Each instance is its own screen.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.AfterQuickScanFragment;

/** The steps after a quick scan; params holds AFTER_SCAN_STEPS. */
public final class BundleScreen extends ScreenKey {
    private final Bundle params;

    private BundleScreen(Bundle params) {
        super(true);
        this.params = params;
    }

    public static BundleScreen create(Bundle params) {
        return new BundleScreen(params);
    }

    @Override
    public Fragment createFragment() {
        Bundle arguments = new Bundle();
        // The caller's bundle is nested whole under "params" rather than merged into the arguments
        // key by key.
        arguments.putBundle("params", params);
        Fragment fragment = new AfterQuickScanFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
