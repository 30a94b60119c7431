/*
 * Describes a tool's result screen and passes the action and step integers to a new ResultFragment
 * as its arguments. Each instance gets a numbered tag, so each step is a separate screen.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.fragments.ResultFragment;

/** The result of a tool: its title (action) and the step of the results chain. */
public final class ScanResultScreen extends ScreenKey {
    private final int action;
    private final int step;

    private ScanResultScreen(int action, int step) {
        // With a unique tag, each step stacks a new ResultFragment instead of reusing an earlier
        // one.
        super(true);
        this.action = action;
        this.step = step;
    }

    public static ScanResultScreen create(int action, int step) {
        return new ScanResultScreen(action, step);
    }

    @Override
    public Fragment createFragment() {
        Bundle arguments = new Bundle();
        arguments.putInt("action", action);
        arguments.putInt("step", step);
        Fragment fragment = new ResultFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
