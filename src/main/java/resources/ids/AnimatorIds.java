/*
 * Holds one integer constant used as an animator resource reference.
 */
package resources.ids;

public final class AnimatorIds {
    public static final int animatorRes = 2130969544;
}
