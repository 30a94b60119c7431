/* Stand-in for Google Mobile Ads' native ad image, which app/nativead's NativeAd names; the stand-in serves no ad content. */
package app.nativead;

public abstract class AdImage {
}
