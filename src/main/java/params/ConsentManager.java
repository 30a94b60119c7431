package params;

import java.util.Map;

/**
 * The user's consent to tracking. Until the app opts in or out, requests go unchanged; after an
 * opt-out they say so and carry no device identifiers.
 */
public class ConsentManager {

    /**
     * Null means no choice yet. volatile lets a choice made on one thread reach the threads
     * building requests.
     */
    private volatile Boolean granted;

    public void grantConsent() {
        granted = true;
    }

    public void revokeConsent() {
        granted = false;
    }

    public Map<String, String> applyConsent(Map<String, String> params) {
        // Read once, so a concurrent change can't make the consent value and the identifier
        // removal disagree.
        Boolean consent = granted;
        if (consent == null)
            return params;

        // Changes the given map in place and returns the same map.
        params.put("consent", consent ? "optin" : "optout");
        if (!consent) {
            // After an opt-out, every key in DeviceInfoProvider.IDENTIFIERS is removed, whichever
            // provider added it.
            for (String key : DeviceInfoProvider.IDENTIFIERS)
                params.remove(key);
        }
        return params;
    }
}
