/* Stand-in for Google Mobile Ads' VideoOptions of a native ad; callers only name the type. */
package g5;

public final class x_2 {
}
