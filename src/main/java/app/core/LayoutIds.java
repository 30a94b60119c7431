/*
 * Holds one compile-time int id constant, LAYOUT, and nothing else.
 */
package app.core;

public final class LayoutIds {
    public static final int LAYOUT = 2131558545;
}
