/* Stand-in for Google Mobile Ads' AdSize: getCurrentOrientationAnchoredAdaptiveBannerSize(ctx, widthDp) an anchored adaptive banner size, getHeightInPixels(ctx) its height in pixels. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int widthDp) {
        // A banner one eighth of its width high, kept between 50 and 90 dp.
        return new AdSize(widthDp, Math.max(50, Math.min(90, widthDp / 8)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
