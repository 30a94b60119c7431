package listing;

/** A row of the apps manager's lists; rows with the same id are the same app. */
public interface AppRow {
    /**
     * Equal ids mean the same app, so the id must not change between refreshes.
     */
    String getId();
}
