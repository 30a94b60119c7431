/*
 * Brings one container's fragments in line with a requested stack by matching fragment tags to key
 * tags, inside one transaction. The listener hears only about the top fragment, and only after the
 * commit has run.
 */
package screens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import navigation.NavRequest;
import navigation.Screen;

/**
 * Shows a back stack in one container: the top key's fragment is added (or shown again), the keys
 * below keep their fragments hidden with their views and state, and fragments of keys that left
 * the stack are removed.
 */
public final class FragmentNavigator {

    public interface Listener {
        void onFragmentChanged(Fragment fragment);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Listener listener;

    public FragmentNavigator(FragmentManager fragmentManager, int containerId, Listener listener) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.listener = listener;
    }

    public void navigate(NavRequest request) {
        Screen next = request.getNext();
        ScreenKey top = next.last();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments in other containers are skipped and left as they are.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() != containerId) {
                continue;
            }
            ScreenKey key = keyOf(next, fragment.getTag());
            if (key == null) {
                // A fragment whose tag matches no key, including one with no tag, is removed. For
                // example, going from [Main, Result#3] to [Main] removes Result#3's fragment.
                transaction.remove(fragment);
            } else if (!key.equals(top) && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        Fragment shown = null;
        if (top != null) {
            // The top key's fragment is first looked up by tag, so a hidden fragment is shown
            // again with its state instead of being rebuilt.
            shown = fragmentManager.findFragmentByTag(top.tag());
            if (shown == null) {
                shown = top.createFragment();
                transaction.add(containerId, shown, top.tag());
            } else if (shown.isHidden()) {
                transaction.show(shown);
            }
        }
        // The commit runs at once, so the listener sees an attached fragment. State loss is
        // allowed, so a commit after the state is saved does not throw.
        transaction.commitNowAllowingStateLoss();
        if (shown != null) {
            listener.onFragmentChanged(shown);
        }
    }

    private static ScreenKey keyOf(Screen screen, String tag) {
        for (ScreenKey key : screen.asList()) {
            if (key.tag().equals(tag)) {
                return key;
            }
        }
        return null;
    }
}
