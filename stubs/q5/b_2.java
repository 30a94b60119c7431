/* Stand-in for Google Mobile Ads' interstitial load callback. */
package q5;

public abstract class b_2 extends ads.AdLoadCallback<a_2> {
}
