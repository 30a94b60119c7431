package g5;

/** Stand-in for Google Mobile Ads' MediaContent of a native ad; the stand-in serves no ad content. */
public interface n_2 {
}
