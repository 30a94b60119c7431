/*
 * Loads and shows one app-open ad at a time through a small state machine. start moves from Idle
 * to Loading and requests an ad; a failed load is retried up to three times, and a successful one
 * is kept in Ready along with its load time. show displays a Ready ad unless it has expired. Each
 * step is sent to analytics through reportAction, and the caller's Callback, held in
 * pendingActions, hears about it. Every load and show callback reads the shared state, and Idle
 * ends a cycle, so start is allowed only from Idle and load results that arrive while Idle are
 * ignored.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import app.analytics.AdEventDispatcher
import app.analytics.AdEventLogger
import app.core2.NetworkUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.lanbelix.sdk.ads.PendingActionsHolder

/**
 * analytics receives the lifecycle events, adAnalytics logs impressions and clicks, and
 * admobValueCollector gets the paid-event values.
 */
class AppOpenController(
    private val unitId: String,
    private val analytics: AdEventDispatcher,
    private val admobValueCollector: PaidImpressionReporter,
    private val adAnalytics: AdEventLogger
){
    /**
     * Holds Idle, Loading, Retrying(attempt) or Ready(ad, load time), and is reassigned only
     * through changeState.
     */
    private var state: State = State.Idle
    private val pendingActions: PendingActionsHolder<Callback> = PendingActionsHolder()
    init {
        Log.d(TAG, "Unit: $unitId")
    }

    /**
     * A successful cycle calls onLoadStart, then zero to three onRetry calls, then onLoaded or
     * onLoadError. After show, onShow is followed by onClosed, or onShowError is called instead.
     */
    interface Callback {
        fun onRetry(attempt: Int, throwable: Throwable)
        fun onLoadError(throwable: Throwable)
        fun onLoaded()
        fun onLoadStart()
        fun onShow()
        fun onShowError(throwable: Throwable)
        fun onClosed()
    }
    /**
     * Every method is a no-op, so a subclass overrides only the notifications it needs.
     */
    open class EmptyCallback : Callback {
        override fun onRetry(attempt: Int, throwable: Throwable) {}
        override fun onLoadError(throwable: Throwable) {}
        override fun onLoaded() {}
        override fun onLoadStart() {}
        override fun onShow() {}
        override fun onShowError(throwable: Throwable) {}
        override fun onClosed() {}
    }

    /**
     * The callback is stored in pendingActions before loadAd runs, so the load results can reach
     * it.
     */
    fun start(activity: ComponentActivity, callback: Callback) {
        if (state != State.Idle) return
        changeState(State.Loading)
        reportAction(Event.Load)
        pendingActions.attach(activity)
        pendingActions.setValue(callback)
        callback.onLoadStart()
        loadAd(activity)
    }
    /**
     * Does nothing unless an ad is Ready.
     */
    fun show(activity: Activity) {
        val currentState = state
        if (currentState !is State.Ready) return
        // An expired ad is dropped, so the next start loads a fresh one.
        if (isExpired(currentState.timeWhenLoad)) {
            changeState(State.Idle)
            return
        }
        // The state stays Ready while the ad is on screen, and only the full-screen callbacks move
        // it back to Idle.
        showAd(currentState.appOpen, activity)
    }

    private fun observeAdValue(appOpen: AppOpenAd) {
        // Each paid event forwards the ad, the unit id, an empty string and the ad's response
        // info.
        appOpen.setOnPaidEventListener { adValue ->
            admobValueCollector.reportOtherImpression(appOpen, unitId, adValue, "", appOpen.responseInfo)
        }
    }

    // A loaded ad is no longer shown once more than four hours have passed
    private fun isExpired(timeWhenLoad: Long): Boolean {
        val pastTime = System.currentTimeMillis() - timeWhenLoad
        Log.d(TAG, "Time past since loading $pastTime ms")
        // The limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 14,400,001 ms ago is expired,
        // while one loaded exactly 14,400,000 ms ago is not.
        return pastTime > 4 * 3600000L
    }

    // Load errors with code 3 are not retried
    private fun isNoFill(loadAdError: LoadAdError): Boolean {
        return AdRequest.ERROR_CODE_NO_FILL == loadAdError.code
    }
    /**
     * Retries call this same method again with the same context.
     */
    private fun loadAd(context: Context) {
        val adRequest = AdRequestFactory.createAdRequest(context)
        AppOpenAd.load(context, unitId, adRequest.build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failure that arrives after the state has returned to Idle is dropped.
                if (state is State.Idle) return
                pendingActions.runWhenResumed { callback ->
                    val attempt = (state as? State.Retrying)?.attempt?: 0
                    val nextAttempt = attempt + 1
                    // A retry needs the device to be online, an error other than no-fill, and
                    // nextAttempt ≤ 3. Any other failure is final and resets the state to Idle.
                    if (NetworkUtils.isOnline(context) && !isNoFill(loadAdError) && nextAttempt <= 3) {
                        val throwable = AdException(loadAdError)
                        reportAction(Event.LoadingAttemptFailed(nextAttempt, throwable))
                        changeState(State.Retrying(nextAttempt))
                        callback.onRetry(nextAttempt, throwable)
                        loadAd(context)
                    } else {
                        val throwable = AdException(loadAdError)
                        reportAction(Event.LoadingFailed(throwable))
                        changeState(State.Idle)
                        callback.onLoadError(throwable)
                    }
                }
            }

            override fun onAdLoaded(appOpen: AppOpenAd) {
                if (state is State.Idle) return
                // The load time recorded here is what isExpired measures against when show is
                // called.
                changeState(State.Ready(appOpen, System.currentTimeMillis()))
                reportAction(Event.Loaded)
                observeAdValue(appOpen)
                pendingActions.runWhenResumed { it.onLoaded() }
            }
        })
    }

    private fun showAd(appOpen: AppOpenAd, activity: Activity) {
        // The content callback is set before show is called, so the show events reach it.
        appOpen.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // A shown ad is used up: back to Idle, so the next start loads another.
                changeState(State.Idle)
                reportAction(Event.Closed)
                pendingActions.runIfPresent { it.onClosed() }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                val exception = AdLoadException(adError)
                changeState(State.Idle)
                reportAction(Event.DisplayingFailed(exception))
                pendingActions.runIfPresent { it.onShowError(exception) }
            }

            override fun onAdImpression() {
                adAnalytics.logAdImpression(AdEventLogger.AdFormat.APP_OPEN, unitId, "")
            }

            override fun onAdShowedFullScreenContent() {
                reportAction(Event.Shown)
                pendingActions.runIfPresent { it.onShow() }
            }

            override fun onAdClicked() {
                adAnalytics.logAdClick(AdEventLogger.AdFormat.APP_OPEN, unitId, "")
            }
        })
        appOpen.show(activity);
    }

    private fun reportAction(event: Event) {
        Log.d(TAG, "Action happens $event")
        // Because Event is sealed, this when must cover every leaf, so a new Event subclass needs
        // its own name here.
        val name = when (event) {
            is Event.Load -> "ad_appopen_load"
            is Event.LoadingFailed -> "ad_appopen_error"
            is Event.Loaded -> "ad_appopen_loaded"
            is Event.LoadingAttemptFailed -> "ad_appopen_retry"
            is Event.DisplayingFailed -> "ad_appopen_show_error"
            is Event.Shown -> "ad_appopen_shown"
            is Event.Closed -> "ad_appopen_closed"
        }
        val properties = Bundle().apply {
            // Failure events carry their throwable's message. Other events, and throwables with a
            // null message, send "".
            val errorMessage = (event as? Event.Failure)?.throwable?.message?: ""
            putString("message", errorMessage)
            putString("adUnitId", unitId)
        }

        analytics.logEvent(name, properties)
    }

    private fun changeState(newState: State) {
        Log.d(TAG, "Change state from $state to $newState")
        state = newState
    }
    sealed class State {
        object Idle : State()
        object Loading : State()
        data class Retrying(
            val attempt: Int
        ) : State()
        data class Ready(
            val appOpen: AppOpenAd,
            val timeWhenLoad: Long
        ) : State()
    }
    /**
     * Only Failure subclasses carry a throwable, and reportAction reads it for the message
     * property.
     */
    sealed class Event {
        object Load : Event()
        object Loaded : Event()
        sealed class Failure: Event() {
            abstract val throwable: Throwable
        }
        data class LoadingFailed(override val throwable: Throwable): Failure()
        data class LoadingAttemptFailed(val attempt: Int, override val throwable: Throwable): Failure()
        object Shown : Event()
        data class DisplayingFailed(override val throwable: Throwable): Failure()
        object Closed : Event()
    }

    companion object {
        private const val TAG = "AppOpen"
    }
}
