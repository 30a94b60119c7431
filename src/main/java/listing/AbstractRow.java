package listing;

/** The base of the apps manager's row models. */
public abstract class AbstractRow implements AppRow {
    /**
     * Each subclass must give an id that stays the same for its app.
     */
    @Override
    public abstract String getId();
}
