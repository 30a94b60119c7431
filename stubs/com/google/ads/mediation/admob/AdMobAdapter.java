/* Stand-in for Google Mobile Ads' AdMob adapter class; callers only name it as the key of request extras. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
