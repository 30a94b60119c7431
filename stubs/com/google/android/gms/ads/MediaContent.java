/* Stand-in for Google Mobile Ads' MediaContent of a native ad; the stand-in serves no ad content. */
package com.google.android.gms.ads;

public interface MediaContent {
}
