package g5;

/** Stand-in for Google Mobile Ads' VideoController of a native ad; callers only name the type. */
public final class w_2 {
}
