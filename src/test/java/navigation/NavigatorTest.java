/*
 * Drives Navigator with a FragmentListener that receives each NavRequest and calls done.complete()
 * when it is finished; the navigator starts no next change before that call. HomeKey and ToolKey
 * are minimal ScreenKeys that create empty fragments. The first test routes requests into a
 * FragmentNavigator and follows push, replaceTop and goBack through the fragments in a container.
 * The second test records stack sizes to show that a change requested inside the listener is
 * queued, and that attaching again to the same activity returns the existing navigator and stack.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import screens.FragmentNavigator;
import screens.ScreenKey;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavigatorTest {

    static final class HomeKey extends ScreenKey {
        @Override
        public Fragment createFragment() {
            return new Fragment();
        }
    }

    static final class ToolKey extends ScreenKey {
        ToolKey() {
            super(true);
        }

        @Override
        public Fragment createFragment() {
            return new Fragment();
        }
    }

    /** Screens pushed on the stack are shown in the container; back shows the one below again. */
    @Test
    public void backStackShowsTopFragmentInContainer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // FragmentNavigator is given this id to place its fragments in the container.
        container.setId(42);
        activity.setContentView(container);
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> shown = new ArrayList<>();
        // shown receives every fragment FragmentNavigator displays, in order.
        FragmentNavigator fragments = new FragmentNavigator(fm, 42, shown::add);
        FragmentListener listener = (request, done) -> {
            fragments.navigate(request);
            done.complete();
        };

        ScreenKey home = new HomeKey();
        // Attaching shows the root screen at once, so the navigator is ready and the home fragment
        // is already in place.
        Navigator navigator = Navigator.attach(activity, listener, Screen.of(home));
        assertTrue(navigator.isReady());
        Fragment homeFragment = fm.findFragmentByTag(home.tag());
        assertEquals(homeFragment, shown.get(0));

        ScreenKey tool = new ToolKey();
        navigator.push(tool);
        assertEquals(2, navigator.getStack().size());
        // A push hides the screen below instead of removing it.
        assertTrue(homeFragment.isHidden());
        assertEquals(fm.findFragmentByTag(tool.tag()), shown.get(1));

        ScreenKey other = new ToolKey();
        navigator.replaceTop(other, NavRequest.FORWARD);
        // replaceTop removes the replaced fragment entirely instead of hiding it.
        assertNull(fm.findFragmentByTag(tool.tag()));
        assertEquals(other, navigator.getStack().last());

        assertTrue(navigator.goBack());
        assertNull(fm.findFragmentByTag(other.tag()));
        assertFalse(homeFragment.isHidden());
        // shown holds home, tool, other, then home again after going back, so index 3 is the
        // re-shown home fragment.
        assertEquals(homeFragment, shown.get(3));
        // With only the root left, goBack does nothing and returns false.
        assertFalse("the root stays", navigator.goBack());
        assertEquals(navigator, Navigator.of(activity));
    }

    /** Attaching again (each onStart) keeps the stack; a change asked for while one is shown waits. */
    @Test
    public void reattachKeepsStackAndNestedChangesWait() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> sizes = new ArrayList<>();
        ScreenKey tool = new ToolKey();
        Navigator[] navigator = new Navigator[1];
        FragmentListener listener = (request, done) -> {
            sizes.add(request.getNext().size());
            // This is true only during the push, when both the next stack and the current stack
            // hold two screens; clear is then requested while that change is still running.
            if (request.getNext().size() == 2 && navigator[0].getStack().size() == 2) {
                navigator[0].clear();
                // Only the root show and the push have reached the listener at this point, so
                // clear was queued rather than run inside this callback.
                assertEquals("waits for this change", List.of(1, 2), sizes);
            }
            done.complete();
        };
        navigator[0] = Navigator.attach(activity, listener, Screen.of(new HomeKey()));
        navigator[0].push(tool);
        // 1 for the root, 2 for the push, then 1 for the queued clear, which runs once the push
        // completes.
        assertEquals(List.of(1, 2, 1), sizes);

        // A different root key is passed, yet the existing navigator comes back and its stack
        // keeps its HomeKey root.
        assertEquals(navigator[0], Navigator.attach(activity, listener, Screen.of(new ToolKey())));
        assertEquals(1, navigator[0].getStack().size());
        assertTrue(navigator[0].getStack().first() instanceof HomeKey);
        assertEquals("same listener: nothing shown again", 3, sizes.size());
    }
}
