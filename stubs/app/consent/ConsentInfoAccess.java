package app.consent;

/** Stand-in for a UMP consent SDK internal that app/consent's ConsentInfo names (its callers pass null). */
public final class ConsentInfoAccess {
    private ConsentInfoAccess() {
    }
}
