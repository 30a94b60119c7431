/* Stand-in for Google Mobile Ads' paid-event listener (no ads SDK is served here): receives the value of an impression. */
package ads;

public interface OnPaidEventListener {
    void onPaidEvent(g5.h_2 value);
}
