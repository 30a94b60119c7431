package app.nativead;

/** Stand-in for Google Mobile Ads' native ad image, which app/nativead's NativeAd names; the stand-in serves no ad content. */
public abstract class AdImage {
}
