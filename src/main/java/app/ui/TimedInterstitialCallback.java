/*
 * Ad-load listener that decides when the scanning screen shows its interstitial. Once the ad is
 * ready, it is shown no earlier than nine seconds after the scan began. If loading fails, the
 * screen navigates on without an ad.
 */
package app.ui;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.InterstitialLoader;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.functions.Function1;

import security.scan.ScanAppInfo;

public final class TimedInterstitialCallback extends InterstitialLoader.NoOpListener {
    final AppsScanningFragment fragment;
    final List<ScanAppInfo> apps;
    /**
     * Elapsed-realtime milliseconds at scan start, taken in onViewCreated.
     */
    final long startTime;

    TimedInterstitialCallback(long startTime, AppsScanningFragment fragment, List<ScanAppInfo> apps) {
        this.startTime = startTime;
        this.fragment = fragment;
        this.apps = apps;
    }

    private static final void showInterstitialLater(AppsScanningFragment fragment, List apps) {
        AppsScanningFragment.showInterstitialFor(fragment, apps);
    }

    private static final void forwardError(Function1 function, Object error) {
        function.invoke(error);
    }

    // Waits until nine seconds have passed since the scan started before showing the ad.
    @Override
    public void onReady() {
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        boolean withinDelay = true;
        // Example: an ad ready 3000 ms after the start schedules a 6000 ms timer, and at 9000 ms
        // the timer is zero. Past 9000 ms, or with a negative gap, the ad is shown at once.
        if (0 > elapsed || elapsed >= 9001) {
            withinDelay = false;
        }
        if (withinDelay) {
            CompositeDisposable disposable = AppsScanningFragment.getDisposable(this.fragment);
            Completable timer = Completable.timer(9000 - elapsed, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io());
            Action action = () -> showInterstitialLater(this.fragment, this.apps);
            Function1 errorHandler = EmptyErrorConsumer.instance;
            Disposable subscription = timer.observeOn(AndroidSchedulers.mainThread()).subscribe(action, error -> forwardError(errorHandler, error));
            // Added to the fragment's set so that onDestroyView cancels a timer still pending.
            disposable.add(subscription);
            return;
        }
        AppsScanningFragment.showInterstitialFor(this.fragment, this.apps);
    }

    @Override
    public void onError(Throwable error) {
        // Without a loaded ad, the app list still drives navigation.
        AppsScanningFragment.onAppsLoaded(this.fragment, this.apps);
    }
}
