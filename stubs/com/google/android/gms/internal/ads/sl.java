/*
 * Stand-in for Google Mobile Ads' internal app-open load task: a() loads (always succeeds, later
 * on the main thread) and hands the callback an app-open ad that shows like the other stand-in
 * full-screen ads.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import ads.AdRequestError;
import ads.FullScreenContentCallback;
import ads.OnPaidEventListener;
import ads.appopen.AppOpenLoader;
import g5.FullScreenAd;
import g5.StandIn;

public final class sl {
    private final AppOpenLoader.LoadCallback callback;

    public sl(Context context, String adUnitId, g5.f_2 request, int orientation, AppOpenLoader.LoadCallback callback) {
        this.callback = callback;
    }

    public void a() {
        StandIn.post(() -> callback.b(new Ad()));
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
        public AdRequestError getResponseInfo() {
            return new AdRequestError(shown.adapter());
        }

        @Override
        public void show(Activity activity) {
            shown.show(activity);
        }
    }

    private static final class Shown extends FullScreenAd {
        void callback(g5.l_2 callback) {
            setCallback(callback);
        }

        void paid(OnPaidEventListener listener) {
            setPaidListener(listener);
        }

        String adapter() {
            return responseInfo().a();
        }

        void show(Activity activity) {
            showOn(activity);
        }
    }
}
