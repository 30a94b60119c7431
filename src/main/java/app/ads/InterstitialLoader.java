/*
 * Loads and shows one interstitial ad at a time, wrapping platform callbacks in RxJava
 * Completables on the main thread. load builds a timed Completable around InterstitialAd.load via
 * LoadCallback, adds a retryWhen policy and stores the ad in interstitialAd. show and showLoaded
 * attach a ShowCallback and display that ad, which ShowCallback clears on dismissal or failure.
 * loadTask and showTask mark work in flight so overlapping calls join rather than repeat it, and
 * listeners sit in activity-bound PendingActionsHolder instances so notifications and the show
 * wait for a resumed activity.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import app.analytics.AdEventDispatcher;
import app.analytics.AdEventLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanbelix.sdk.ads.PendingActionsHolder;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class InterstitialLoader {

    private final PaidImpressionReporter adReporter;
    private final PendingActionsHolder<InterstitialListener> loadListeners;
    private final PendingActionsHolder<ShowListener> showListeners;

    private final AdEventDispatcher analytics;

    /**
     * Retries made by the current load; reset when a new load starts and compared against the
     * limit of 3 in onLoadError.
     */
    private int retryCount;
    /**
     * Non-null while a load runs; load and show use it to join that load instead of starting
     * another.
     */
    private Disposable loadTask;
    /**
     * Non-null from showLoaded until the show completes or fails, which blocks a second show.
     */
    private Disposable showTask;

    /**
     * Package-private so LoadCallback can set it on success and ShowCallback can clear it after
     * the ad closes or fails to show; non-null means an ad is ready.
     */
    InterstitialAd interstitialAd;

    final AdEventLogger adEvents;
    final String adUnitId;
    /**
     * A value of -1 selects the default of 15 seconds.
     */
    private final int timeoutSeconds;

    public InterstitialLoader(String adUnitId, PaidImpressionReporter adReporter, AdEventDispatcher analytics, AdEventLogger adEvents, int timeoutSeconds) {
        this.adUnitId = adUnitId;
        this.adReporter = adReporter;
        this.analytics = analytics;
        this.adEvents = adEvents;
        this.loadListeners = new PendingActionsHolder<>();
        this.showListeners = new PendingActionsHolder<>();

        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * @param activity актвити, с которой развернут интерстишл.
     * @param listener слушатель события "готово для показа" или ошибки.
     */
    public void load(ComponentActivity activity, InterstitialListener listener) {
        // A ready ad answers onReady at once, without onStart; otherwise the listener goes to
        // loadListeners and gets onStart even when it joins a load already running.
        if (interstitialAd != null) {
            listener.onReady();
            return;
        }

        loadListeners.attach(activity);
        loadListeners.setValue(listener);
        listener.onStart();

        if (loadTask != null) return;

        retryCount = 0;
        // The timeout wraps each attempt, because retryWhen resubscribes the timed source; a
        // timeout itself is not retried, since onLoadError retries only AdException.
        Completable loadSource = timeoutSeconds == -1
                ? createLoadSource(activity).timeout(15, TimeUnit.SECONDS)
                : createLoadSource(activity).timeout(timeoutSeconds, TimeUnit.SECONDS);
        loadTask = withRetry(loadSource, activity)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLoadSucceeded,
                        this::onLoadFailed
                );
    }

    /**
     * Загрузить интерстишл и сразу показать.
     *
     * @param actionName    event name
     * @param activity      текущее Activity
     * @param showListener  слушатель события показа, закрытия или ошибки
     */
    public void show(ComponentActivity activity, String actionName, ShowListener showListener) {
        // A ready ad is shown now, a running load gets a listener that shows on ready, and
        // otherwise a new load starts with that listener; load errors reach showListener.onError.
        if (interstitialAd != null) {
            showLoaded(activity, actionName, showListener);
        } else if (loadTask != null) {
            loadListeners.setValue(new NoOpListener() {
                @Override
                public void onReady() {
                    showLoaded(activity, actionName, showListener);
                }

                @Override
                public void onError(Throwable error) {
                    showListener.onError(error);
                }
            });
        } else {
            load(activity, new NoOpListener() {
                @Override
                public void onReady() {
                    showLoaded(activity, actionName, showListener);
                }

                @Override
                public void onError(Throwable error) {
                    showListener.onError(error);
                }
            });
        }
    }

    /**
     * Показывает загруженный интерстишл.
     *
     * @param activity      текущее Activity
     * @param actionName    event name
     * @param showListener  слушатель события показа, закрытия или ошибки
     */
    public void showLoaded(ComponentActivity activity, String actionName, ShowListener showListener) {
        // Without a loaded ad the listener hears of a failed show, so the caller's flow goes on;
        // while a show is in progress the call does nothing.
        if (interstitialAd == null) {
            showListener.onError(new IllegalStateException("No interstitial loaded"));
            return;
        }
        if (showTask != null) return;

        showListeners.attach(activity);
        showListeners.setValue(showListener);

        // Completes when the ad is dismissed and fails when it cannot be shown, both signalled by
        // ShowCallback, ending in onShowSucceeded or onShowFailed.
        showTask = Completable.create(emitter -> requestShow(actionName, showListener, activity, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> onShowSucceeded(showListener),
                        e -> onShowFailed(showListener, e)
                );
    }

    /**
     * Disposed emitters make LoadCallback and ShowCallback ignore later dismissal, load-result and
     * show-failure callbacks, so those no longer reach the loader after destroy.
     */
    public void destroy() {
        if (loadTask != null) {
            loadTask.dispose();
            loadTask = null;
        }

        if (showTask != null) {
            showTask.dispose();
            showTask = null;
        }

        interstitialAd = null;
        loadListeners.dispose();
        showListeners.dispose();
    }

    /**
     * The AdRequest is built once here and reused by every retry of this source.
     */
    private Completable createLoadSource(Context context) {
        AdRequest request = AdRequestFactory.createAdRequest(context).build();
        return Completable.create(emitter -> loadAd(context, request, emitter));
    }

    private void loadAd(Context context, AdRequest request, CompletableEmitter emitter) {
        InterstitialAd.load(context, adUnitId, request, new LoadCallback(this, emitter));
    }

    private Publisher<?> handleLoadErrors(Context context, Flowable<Throwable> errors) {
        return errors.flatMap((Function<Throwable, Publisher<?>>) e -> onLoadError(context, e));
    }

    /**
     * Returning an item resubscribes the load; returning an error ends the chain in onLoadFailed.
     * Only an AdException while connected can retry: with retryCount at 2 a retriable failure
     * becomes retry 3, and the next failure ends the load.
     */
    private Publisher<?> onLoadError(Context context, Throwable e) {
        if (e instanceof AdException && isNetworkAvailable(context)) {
            AdException adExc = (AdException) e;
            int code = adExc.error.getCode();
            // error codes 1 and 3 are not retried
            if (retryCount < 3 && code != AdRequest.ERROR_CODE_INVALID_REQUEST && code != AdRequest.ERROR_CODE_NO_FILL) {
                retryCount++;
                // onRetry receives the already incremented count, so the first retry reports 1.
                loadListeners.runIfPresent(loadListener -> notifyRetry(e, loadListener));

                Bundle bundle = new Bundle();
                bundle.putString("retry", String.valueOf(retryCount));
                analytics.logEvent("inter_retrying_to_load", bundle);

                logMessage("Loading is failed. Message: " + adExc.error.getMessage() + "; retry: " + retryCount);
                return Flowable.just(1);
            } else {
                return Flowable.error(e);
            }
        }
        if (e instanceof TimeoutException) {
            logMessage("Loading is failed by timeout");
            // Timeouts are logged here with code -1, because LoadCallback logs only failures the
            // platform reports.
            logErrorEvent("failed_load_inter", -1, "timeout");
        }
        return Flowable.error(e);
    }

    /**
     * Package-private so LoadCallback and ShowCallback log failures with the same bundle keys.
     */
    final void logErrorEvent(String eventName, int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", code);
        bundle.putString("error_message", message);
        analytics.logEvent(eventName, bundle);
    }

    private void logMessage(String message) {

    }

    private Completable withRetry(Completable source, Context context) {
        return source.retryWhen(errors -> handleLoadErrors(context, errors));
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void notifyRetry(Throwable e, InterstitialListener loadListener) {
        loadListener.onRetry(retryCount, e);
    }

    // Reports paid events of the loaded ad together with its response info.
    final void notifyResponse(ResponseInfo responseInfo) {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.setOnPaidEventListener(adValue -> onPaidEvent(ad, responseInfo, adValue));
        }
    }

    /**
     * Reports the ad the listener was set on, even when it was shown, dropped or replaced first.
     */
    private void onPaidEvent(InterstitialAd ad, ResponseInfo responseInfo, AdValue adValue) {
        adReporter.reportInterstitialImpression(ad, adUnitId, adValue, "", responseInfo);
    }

    /**
     * loadTask is cleared before notifying, so a listener that calls show from onReady finds the
     * ready ad and no load in flight.
     */
    private void onLoadSucceeded() {
        loadTask = null;
        loadListeners.runWhenResumed(this::notifyLoaded);
    }

    /**
     * Clearing after the notification means a load result reaches its listeners once.
     */
    private void notifyLoaded(InterstitialListener listener) {
        listener.onReady();
        loadListeners.clear();
    }

    private void onLoadFailed(Throwable error) {
        loadTask = null;
        loadListeners.runWhenResumed(listener -> notifyLoadFailed(error, listener));
    }

    private void notifyLoadFailed(Throwable error, InterstitialListener listener){
        listener.onError(error);
        loadListeners.clear();
    }

    /**
     * The callback is attached before the show is deferred, so platform events are caught whenever
     * the resumed activity finally shows the ad.
     */
    private void requestShow(String actionName, ShowListener showListener, ComponentActivity activity, CompletableEmitter emitter) {
        interstitialAd.setFullScreenContentCallback(new ShowCallback(this, actionName, emitter, showListener));
        showListeners.runWhenResumed(listener -> showAd(activity, listener));
    }

    /**
     * onShown fires just before the platform show call; onFullScreenShown comes later through
     * ShowCallback.
     */
    private void showAd(ComponentActivity activity, ShowListener showListener) {
        showListener.onShown();
        interstitialAd.show(activity);
    }

    /**
     * State is cleared before onComplete so the listener can start another load or show.
     */
    private void onShowSucceeded(ShowListener showListener) {
        showTask = null;
        showListeners.clear();
        showListener.onComplete();
    }

    private void onShowFailed(ShowListener showListener, Throwable e) {
        showTask = null;
        showListeners.clear();
        showListener.onError(e);
    }

    /**
     * Слушатель загрузки интерстишла.
     */
    public interface InterstitialListener {

        /**
         * Called on each load call not answered from a ready ad, including calls that join a
         * running load.
         */
        void onStart();

        /**
         * Вызывается, когда реклама загружена и готова к показу.
         */

        void onReady();

        /**
         * Колбэк для обработки ошибки при загрузке.
         *
         * @param error Exception об ошибке загрузки.
         */

        void onError(Throwable error);

        /**
         * Функция обработки вызываемая перед заупском механизма retry.
         *
         * @param count номер попытки.
         * @param e   причина retry (ошибка загрузки рекламы).
         */

        void onRetry(int count, Throwable e);
    }

    public interface ShowListener {

        void onFullScreenShown();
        void onShown();
        void onComplete();
        void onError(Throwable error);
    }

    /**
     * Runs the same action whether the show completes or fails, so the caller's next step goes on
     * in both cases.
     */
    public static class ActionShowListener implements ShowListener {

        private final Function0<Unit> action;

        public ActionShowListener(Function0<Unit> action) {
            this.action = action;
        }

        @Override public void onFullScreenShown() {}

        @Override public void onShown() {}

        @Override public void onComplete() {
            action.invoke();
        }

        @Override public void onError(Throwable error) {
            action.invoke();
        }
    }

    /**
     * Leaves onShown, onComplete and onError to subclasses.
     */
    public abstract static class NoOpShowListener implements ShowListener {
        @Override public void onFullScreenShown() {}
    }

    /**
     * Base class for listeners that override only the callbacks they need.
     */
    public static class NoOpListener implements InterstitialListener {

        @Override public void onStart() {

        }

        @Override public void onReady() {}
        @Override public void onError(Throwable error) {}
        @Override public void onRetry(int count, Throwable e) {}
    }

}
