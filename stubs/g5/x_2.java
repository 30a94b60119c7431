package g5;

/** Stand-in for Google Mobile Ads' VideoOptions of a native ad; callers only name the type. */
public final class x_2 {
}
