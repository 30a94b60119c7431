/* Stand-in for Google Mobile Ads' VideoController of a native ad; callers only name the type. */
package g5;

public final class w_2 {
}
