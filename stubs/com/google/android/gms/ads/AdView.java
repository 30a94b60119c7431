/*
 * Stand-in for Google Mobile Ads' AdView (banner): loadAd(request) loads, and each load that is not
 * paused or destroyed makes one impression with a paid event. resume(), pause(), destroy().
 * It draws nothing (no ad content).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Unlike the SDK's AdView, a load ignores its request and ad unit id and never calls onAdLoaded or
 * onAdFailedToLoad; its paid event is worth zero.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        destroyed = false;
        StandIn.post(() -> {
            if (destroyed || paused) return;
            responseInfo = StandIn.responseInfo();
            if (adListener != null) adListener.onAdImpression();
            if (paidListener != null) paidListener.onPaidEvent(StandIn.impressionValue());
        });
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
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

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
