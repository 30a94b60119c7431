/*
 * Holds four compile-time int id constants, TEXT_PRIMARY through TEXT_QUATERNARY, and nothing
 * else.
 */
package app.core;

public final class StringIds {
    public static final int TEXT_PRIMARY = 2131886145;
    public static final int TEXT_SECONDARY = 2131886212;
    public static final int TEXT_TERTIARY = 2131886250;
    public static final int TEXT_QUATERNARY = 2131886499;
}
