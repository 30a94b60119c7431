/* Stand-in for Google Mobile Ads' MediaContent of a native ad; the stand-in serves no ad content. */
package g5;

public interface n_2 {
}
