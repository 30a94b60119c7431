/*
 * Stand-in for Google Mobile Ads' AppOpenAd: load(..) loads (always succeeds, later on the main
 * thread), getResponseInfo(), setFullScreenContentCallback(..), setOnPaidEventListener(..), show(activity).
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandIn;

/**
 * load ignores the context, ad unit id and request and never calls onAdFailedToLoad; show
 * dismisses right after its zero-value paid event.
 */
public class AppOpenAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        StandIn.post(() -> callback.onAdLoaded(new AppOpenAd()));
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        setCallback(callback);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        setPaidListener(listener);
    }

    public void show(Activity activity) {
        showOn(activity);
    }

    /** The app-open load callback. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
