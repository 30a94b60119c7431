/*
 * Stand-in for Google Mobile Ads' AdView (banner): b(request) loads, and each load that is not
 * paused or destroyed makes one impression with a paid event. a() resume, c() pause, d() destroy.
 * It draws nothing (no ad content).
 */
package g5;

import android.content.Context;
import android.view.View;

import ads.OnPaidEventListener;

public class i_2 extends View {
    private String adUnitId;
    private g_2 adSize;
    private c_2 adListener;
    private OnPaidEventListener paidListener;
    private u_2 responseInfo;
    private boolean paused;
    private boolean destroyed;

    public i_2(Context context) {
        super(context);
    }

    public void b(f_2 request) {
        destroyed = false;
        StandIn.post(() -> {
            if (destroyed || paused) return;
            responseInfo = StandIn.responseInfo();
            if (adListener != null) adListener.k();
            if (paidListener != null) paidListener.onPaidEvent(StandIn.impressionValue());
        });
    }

    public void a() {
        paused = false;
    }

    public void c() {
        paused = true;
    }

    public void d() {
        destroyed = true;
        responseInfo = null;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 listener) {
        this.adListener = listener;
    }

    public u_2 getResponseInfo() {
        return responseInfo;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : adSize.c(getContext());
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
