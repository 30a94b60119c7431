package recycler;

import listing.AppRow;

/** The payload of a row whose content changed: the row before and after. */
public final class ItemChange {
    /**
     * Both rows are stored as given, not copied.
     */
    private final AppRow oldItem;
    private final AppRow newItem;

    public ItemChange(AppRow oldItem, AppRow newItem) {
        this.oldItem = oldItem;
        this.newItem = newItem;
    }

    public AppRow getOldItem() {
        return oldItem;
    }

    public AppRow getNewItem() {
        return newItem;
    }
}
