/*
 * Launches the app as the launcher would and lets it run for start.seconds (30 by default) of
 * looper time, following each activity it starts. Before the test, startStandIns starts the
 * backend and tracking servers on ports from backend.port and tracking.port, where 0 means any
 * free port. Unless the endpoint property is already set, it points that property at the tracking
 * server. After each second the loop handles at most one started intent: one with a component
 * becomes the current activity through launch, and one without goes to answer. At the end it
 * prints the visible fragments and every visible non-empty text, writes a PNG of the decor view
 * and prints request counts per server path.
 */
package cll.cellcleaner.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import galdelia.server.TrackingServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (README): Robolectric builds the Application named in the manifest, the launcher
 * intent starts its activity, the main looper runs on and each activity the program starts is
 * followed. Prints the activity it ends on, the texts its visible views show and what the
 * stand-ins received, and writes target/start.png. Not part of the test run; the README's start
 * command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The paths BackendServer and TrackingServer keep what they receive under. */
    private static final String[] BACKEND_PATHS = {"health/strike", "device-usage-statistic",
            "push-click", "fcm", "purchases/register", "purchases/check"};
    /**
     * Each path is looked up in TrackingServer.received at the end, and only paths with requests
     * are printed.
     */
    private static final String[] TRACKING_PATHS = {"/v0/event", "/v0/purchase", "/v0/ad_impression",
            "/v0/ad_impressions/max", "/v0/ad_impressions/ironsource", "/v0/ad_impressions/hyperbid",
            "/v0/ad_impressions/admob", "/v0/ad_impressions/topon", "/v0/conversion-values"};

    private static BackendServer backend;
    private static TrackingServer tracking;

    /** The stand-ins run before Robolectric creates the App, so App.onCreate's calls reach them. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        // Integer.getInteger reads the backend.port system property, falling back to 0 for a free
        // port.
        backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.out.println("Backend stand-in: " + backend.url());
        tracking = new TrackingServer(Integer.getInteger("tracking.port", 0)).start();
        // A value given on the command line wins; only an unset endpoint is pointed at the local
        // tracking server.
        if (System.getProperty("galdelia.endpoint") == null) {
            System.setProperty("galdelia.endpoint", tracking.getUrl());
        }
        System.out.println("Tracking stand-in: " + tracking.getUrl());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The launcher intent names the manifest's launcher activity, so launch gets an explicit
        // component.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        for (int second = 0; second < Integer.getInteger("start.seconds", 30); second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The current activity's started intents are read first, then the application's, which
            // hold starts made from a non-activity context.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // An intent with no component, such as the permission request, cannot be built into an
            // activity here, so it is answered instead.
            if (next != null && next.getComponent() == null) {
                answer(activity, next);
            } else if (next != null) {
                // The new activity becomes the loop's current activity; the previous one is not
                // closed.
                activity = launch(next);
            }
        }
        System.out.println("Ended on: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // isVisible is false for fragments that are hidden, detached or without a shown
                // view, so only what is on screen is listed.
                if (fragment.isVisible()) {
                    System.out.println("Showing: " + fragment.getClass().getName());
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        screenshot(root, new File("target/start.png"));
        List<String> counts = new ArrayList<>();
        for (String path : BACKEND_PATHS) {
            count(counts, path, backend.received(path).size());
        }
        System.out.println("Backend stand-in received: " + String.join(", ", counts));
        counts.clear();
        for (String path : TRACKING_PATHS) {
            count(counts, path, tracking.received(path).size());
        }
        System.out.println("Tracking stand-in received: " + String.join(", ", counts));
    }

    private static void count(List<String> counts, String path, int received) {
        // Paths with no requests are left out, so a server that received nothing prints its label
        // with an empty list.
        if (received > 0) {
            counts.add(path + " " + received);
        }
    }

    /** The system's permission dialog: the user allows. Other intents outside the app are printed. */
    private static void answer(Activity activity, Intent intent) {
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            System.out.println("Not followed: " + intent);
            return;
        }
        // Robolectric records the request when the activity asks for permissions; its request code
        // and names are handed back unchanged.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("Allowed: " + String.join(", ", request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting: " + intent.getComponent().getClassName());
        // Class.forName loads the named class; asSubclass throws ClassCastException if it is not
        // an Activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully
        // shown before the loop goes on.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(View root, File file) {
        try {
            // A view never laid out has zero size, which createBitmap rejects, so each side is at
            // least 1 px.
            int width = Math.max(1, root.getWidth());
            int height = Math.max(1, root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + file);
        } catch (Throwable e) {
            System.out.println("No screenshot (native graphics): " + e);
        }
    }
}
