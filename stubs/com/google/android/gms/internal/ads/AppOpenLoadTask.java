/*
 * Stand-in for Google Mobile Ads' internal app-open load task: load() loads (always succeeds, later
 * on the main thread) and hands the callback an app-open ad that shows like the other stand-in
 * full-screen ads.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandIn;

import ads.appopen.AppOpenLoader;

public final class AppOpenLoadTask {
    private final AppOpenLoader.LoadCallback callback;

    public AppOpenLoadTask(Context context, String adUnitId, AdRequest request, int orientation, AppOpenLoader.LoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        StandIn.post(() -> callback.onAdLoaded(new Ad()));
    }

    private static final class Ad extends AppOpenLoader {
        private final Shown shown = new Shown();

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            shown.callback(callback);
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            shown.paid(listener);
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return new ResponseInfo(shown.adapter());
        }

        @Override
        public void show(Activity activity) {
            shown.show(activity);
        }
    }

    private static final class Shown extends FullScreenAd {
        void callback(FullScreenContentCallback callback) {
            setCallback(callback);
        }

        void paid(OnPaidEventListener listener) {
            setPaidListener(listener);
        }

        String adapter() {
            return responseInfo().getMediationAdapterClassName();
        }

        void show(Activity activity) {
            showOn(activity);
        }
    }
}
