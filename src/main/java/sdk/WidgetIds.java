package sdk;

import cll.cellcleaner.app.R;

/**
 * The view ids of the widget notification's layout (R.layout.notification): four tool slots with
 * their icons, and the close icon.
 */
public final class WidgetIds {
    /**
     * Each value is the R.id of the same name. It identifies a view only within
     * R.layout.notification.
     */
    public static final int item1 = R.id.item1;
    public static final int item2 = R.id.item2;
    public static final int item3 = R.id.item3;
    public static final int item4 = R.id.item4;
    public static final int icon1 = R.id.icon1;
    public static final int icon2 = R.id.icon2;
    public static final int icon3 = R.id.icon3;
    public static final int icon4 = R.id.icon4;
    public static final int close = R.id.close;

    private WidgetIds() {
    }
}
