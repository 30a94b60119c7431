/* Stand-in for Google Mobile Ads' VideoOptions of a native ad; callers only name the type. */
package com.google.android.gms.ads;

public final class VideoOptions {
}
