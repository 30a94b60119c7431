package galdelia.sdk;

import java.util.Map;

/** Receives the deep link data the tracking server holds for this install (on the main thread). */
public interface DeeplinkCallback extends ResultCallback {
    /**
     * Called on the main thread with the deep link flags and data.
     */
    void onDeeplink(boolean nonOrganic, boolean firstLaunch, Map<String, String> data);
}
