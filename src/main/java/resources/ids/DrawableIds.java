/*
 * Holds three integer constants used as drawable resource references.
 */
package resources.ids;

public final class DrawableIds {
    public static final int firstDrawableRes = 2131165350;
    public static final int secondDrawableRes = 2131165351;
    public static final int thirdDrawableRes = 2131165352;
}
