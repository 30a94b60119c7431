package q5;

/** Stand-in for Google Mobile Ads' interstitial load callback. */
public abstract class b_2 extends ads.AdLoadCallback<a_2> {
}
