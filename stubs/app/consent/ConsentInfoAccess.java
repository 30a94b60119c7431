/* Stand-in for a UMP consent SDK internal that app/consent's ConsentInfo names (its callers pass null). */
package app.consent;

public final class ConsentInfoAccess {
    private ConsentInfoAccess() {
    }
}
