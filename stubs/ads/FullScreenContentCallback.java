/* Stand-in for Google Mobile Ads' FullScreenContentCallback under the name ads/appopen calls (the same callbacks as g5.l_2). */
package ads;

public abstract class FullScreenContentCallback extends g5.l_2 {
}
