package galdelia.sdk;

import java.util.Map;

/** Receives the install's attribution (ad network, campaign...) from the tracking server (main thread). */
public interface AttributionCallback extends ResultCallback {
    /**
     * Called on the main thread with the attribution fields the server returned.
     */
    void onAttributionInfo(Map<String, String> info);
}
