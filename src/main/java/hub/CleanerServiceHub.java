package hub;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

import app.screens.AppsScanningScreen;
import apps.AppCategory;
import navigation.FragmentListener;
import navigation.Navigator;
import navigation.Screen;
import screens.ScreenKey;

/**
 * The entry to MainActivity's navigation: the static calls reach the activity's Navigator, and
 * from(activity) gives the calls the screens make on it (open a screen, go back, go home).
 */
public final class CleanerServiceHub {
    /**
     * One shared Host; it holds no state.
     */
    private static final Host HOST = new Host();

    private final Navigator navigator;

    private CleanerServiceHub(Navigator navigator) {
        this.navigator = navigator;
    }

    /** The activity's navigator, or null before MainActivity attached it. */
    public static Navigator navigator(Activity activity) {
        return Navigator.of(activity);
    }

    public static Host navigatorHost() {
        return HOST;
    }

    /** Goes back one screen; true when it did, so back is taken by the navigation. */
    public static boolean goBack(Activity activity) {
        Navigator navigator = Navigator.of(activity);
        // False when no navigator is attached, so back falls through to the activity.
        return navigator != null && navigator.goBack();
    }

    public static CleanerServiceHub from(Activity activity) {
        // The navigator is null before MainActivity attaches one. Every instance call on such a
        // hub then fails with a NullPointerException.
        return new CleanerServiceHub(Navigator.of(activity));
    }

    public static CleanerServiceHub get(Activity activity) {
        return from(activity);
    }

    /** Opens the screen in place of the top one. */
    public void open(ScreenKey key, int direction) {
        // open, navigate and replaceTop all do the same replacement of the top screen.
        navigator.replaceTop(key, direction);
    }

    public void navigate(ScreenKey key, int direction) {
        navigator.replaceTop(key, direction);
    }

    public void replaceTop(ScreenKey key, int direction) {
        navigator.replaceTop(key, direction);
    }

    /** Opens the screen above the top one. */
    public void push(ScreenKey key) {
        navigator.push(key);
    }

    /** Opens the apps manager's scan of the given apps. */
    public void showAppsScanning(List<AppCategory> categories) {
        navigator.push(AppsScanningScreen.create());
    }

    /** Back to the screen below. */
    public void goBack() {
        navigator.goBack();
    }

    /** Back to the home screen. */
    public void navigateHome() {
        // Keeps only the root. With one screen or fewer, nothing changes.
        navigator.clear();
    }

    /**
     * stop, finish, close and dismiss all return to the home screen, like navigateHome.
     */
    public void stop() {
        navigateHome();
    }

    public void finish() {
        navigateHome();
    }

    public void close() {
        navigateHome();
    }

    public void dismiss() {
        navigateHome();
    }

    public static final class Host {
        private Host() {
        }

        public Installer forActivity(FragmentListener listener) {
            // Each call makes a new Installer. Navigator.attach compares listeners by identity, so
            // a different listener instance makes it show the stack again.
            return new Installer(listener);
        }
    }

    public static final class Installer {
        private final FragmentListener listener;

        private Installer(FragmentListener listener) {
            this.listener = listener;
        }

        /** Attaches the listener to the activity's stack, which starts as the given screen. */
        public Navigator attach(Activity activity, ViewGroup container, Screen initial) {
            return Navigator.attach(activity, listener, initial);
        }
    }
}
