/*
 * Holds one integer constant used as a style resource reference.
 */
package resources.styles;

public final class StyleIds {
    public static final int themeStyle = 2131951903;
}
