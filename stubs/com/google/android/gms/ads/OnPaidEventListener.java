/* Stand-in for Google Mobile Ads' paid-event listener (no ads SDK is served here): receives the value of an impression. */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
