package navigation;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

import screens.ScreenKey;

/**
 * The back stack of screen keys of one activity. Each change is handed to the attached
 * FragmentListener, one at a time: a change asked for while one is being shown waits for it.
 */
public final class Navigator {
    /**
     * Weak keys, so this map never keeps a destroyed activity alive.
     */
    private static final Map<Activity, Navigator> NAVIGATORS = new WeakHashMap<>();

    private Screen stack = Screen.of();
    private FragmentListener listener;
    private boolean changing;
    private final Queue<NavRequest> pending = new ArrayDeque<>();

    /** The activity's navigator, or null before it is attached. */
    public static Navigator of(Activity activity) {
        return NAVIGATORS.get(activity);
    }

    /**
     * Attaches the listener to the activity's navigator, made with the initial stack on the first
     * call; a later call keeps the stack and shows it again only to a new listener.
     */
    public static Navigator attach(Activity activity, FragmentListener listener, Screen initial) {
        Navigator navigator = NAVIGATORS.get(activity);
        if (navigator == null) {
            navigator = new Navigator();
            NAVIGATORS.put(activity, navigator);
            // Without a LifecycleOwner, the entry goes only when the activity is collected.
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        NAVIGATORS.remove(activity);
                    }
                });
            }
            // initial is used only on the first attach for this activity.
            navigator.stack = initial;
        } else if (navigator.listener == listener) {
            return navigator;
        }
        navigator.listener = listener;
        // A change from an empty stack to the whole stack, so a new listener draws it from
        // scratch.
        navigator.request(Screen.of(), navigator.stack, NavRequest.REPLACE);
        return navigator;
    }

    public Screen getStack() {
        return stack;
    }

    public boolean isReady() {
        return listener != null && stack.size() > 0;
    }

    public void push(ScreenKey key) {
        List<ScreenKey> keys = new ArrayList<>(stack.asList());
        // A key appears at most once. Pushing a key already on the stack moves it to the top:
        // [A,B,C] push B gives [A,C,B].
        keys.remove(key);
        keys.add(key);
        setStack(Screen.of(keys), NavRequest.FORWARD);
    }

    /** Replaces the top screen, or pushes the key on an empty stack. */
    public void replaceTop(ScreenKey key, int direction) {
        List<ScreenKey> keys = new ArrayList<>(stack.asList());
        if (!keys.isEmpty()) {
            // Dropping the top before removing key: [A,B,C] with replaceTop(A) gives [B,A].
            keys.remove(keys.size() - 1);
        }
        keys.remove(key);
        keys.add(key);
        setStack(Screen.of(keys), direction);
    }

    /** Pops the top screen; false when only the root is left. */
    public boolean goBack() {
        // The root is never popped here.
        if (stack.size() <= 1) {
            return false;
        }
        setStack(Screen.of(stack.asList().subList(0, stack.size() - 1)), NavRequest.BACKWARD);
        return true;
    }

    /** Goes back to the root screen. */
    public void clear() {
        if (stack.size() > 1) {
            setStack(Screen.of(stack.first()), NavRequest.BACKWARD);
        }
    }

    /** Empties the stack. */
    public void popAll() {
        // Always sends a request, even when the stack is already empty.
        setStack(Screen.of(), NavRequest.BACKWARD);
    }

    public void setStack(Screen next, int direction) {
        Screen previous = stack;
        // The stack is updated before the listener is told, so getStack inside the listener
        // returns the new stack.
        stack = next;
        request(previous, next, direction);
    }

    private void request(Screen previous, Screen next, int direction) {
        // With no listener, the change is kept in stack but not shown; attach shows it later.
        if (listener == null) {
            return;
        }
        pending.add(new NavRequest(previous, next, direction));
        // If the listener calls done inside the call, the loop hands over the next queued change
        // right away.
        while (!changing && !pending.isEmpty()) {
            changing = true;
            listener.onNavigationRequested(pending.poll(), () -> changing = false);
        }
    }
}
