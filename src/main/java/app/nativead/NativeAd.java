/*
 * Abstract read-only view of a native ad's text, images, rating, price, video controller and
 * extras, with a listener interface for delivering a loaded ad.
 */
package app.nativead;

import com.google.android.gms.ads.VideoController;

import java.util.List;

@Deprecated
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract AdImage getIcon();

    public abstract List<AdImage> getImages();

    public abstract String getStore();

    /**
     * Boxed Double, so an implementation may return null.
     */
    public abstract Double getStarRating();

    public abstract String getPrice();


    @Deprecated
    public abstract VideoController getVideoController();

    public abstract Object getExtras();

    @Deprecated
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
