/*
 * Holds one compile-time int id constant, ICON, and no other members.
 */
package app.core;

public final class DrawableIds {
    public static final int ICON = 2131230996;
}
