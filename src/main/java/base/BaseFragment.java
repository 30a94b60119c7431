package base;

import androidx.fragment.app.Fragment;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;

import navigation.Navigator;

/**
 * A screen shown in MainActivity's container: it tells the toolbar its title and options, which
 * MainActivity reads each time the screen comes on top.
 */
public abstract class BaseFragment extends Fragment {

    /** The hosting MainActivity, or null while detached. */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public MainActivity getHostActivity() {
        return getMainActivity();
    }

    public Navigator getNavigator() {
        // requireActivity throws IllegalStateException while the fragment is detached, unlike
        // getMainActivity.
        return Navigator.of(requireActivity());
    }

    public int getTitleRes() {
        // The default title; screens override it.
        return R.string.optimization_string;
    }

    public ScreenOptions getScreenOptions() {
        // Default: toolbar and back arrow shown, no premium button, no banner ad.
        return new ScreenOptions(true, false, true, false);
    }
}
