/*
 * Shows a processing screen for one app while an interstitial ad loads, then applies the action
 * chosen for that app. While the view is resumed, a coroutine cycles the processing messages with
 * a fade every 1.5 seconds. When the ad is ready, the screen stays up for at least 9 seconds from
 * view creation before the ad is shown. The ad's show callback, or a load error, runs the action,
 * emits the package name to the scanner's processed flow and navigates back. Back presses open a
 * stop dialog instead of leaving.
 */
package cll.cellcleaner.app.fragments.apps_manager

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.InterstitialLoader
import base.BaseFragment
import base.ScreenOptions
import butterknife.BindView
import butterknife.ButterKnife
import cll.cellcleaner.app.R
import app.core.TerraSdk
import app.core2.FragmentArgumentDelegates
import extensions.ProcessNavigator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import navigation.BackPressHandler
import hub.CleanerServiceHub
import app.ui.Analytics
import app.ui.ConfirmDialog

class AppsManagerProcessBlackFragment : BaseFragment(), BackPressHandler {
    @BindView(R.id.processing) @SuppressLint("NonConstantResourceId")
    lateinit var processingView: TextView

    @BindView(R.id.app_name) @SuppressLint("NonConstantResourceId")
    lateinit var appNameView: TextView
    /**
     * Backs the data property with the fragment's arguments, so data must be set before
     * onViewCreated reads it.
     */
    private val dataDelegate = FragmentArgumentDelegates.create<AppsScanner.ProcessData>()
    var data: AppsScanner.ProcessData by dataDelegate
    private val stopDialog = ConfirmDialog()

    private var adLoader: InterstitialLoader? = null
    /**
     * Holds the delayed ad-show coroutine so onDestroy can cancel it.
     */
    private var pendingJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View =
            inflater.inflate(R.layout.fragment_apps_manager_process_black, container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onDestroyView() {
        stopDialog.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancel the pending ad job and release the ad loader.
        pendingJob?.cancel()
        pendingJob = null
        adLoader?.destroy()
        adLoader = null
        super.onDestroy()
    }

    override fun getScreenOptions(): ScreenOptions {
        return ScreenOptions(true, false, true, false)
    }

    private inner class AdLoadCallback(private val startedAt: Long) : InterstitialLoader.NoOpListener() {
        override fun onReady() {
            val elapsed = SystemClock.elapsedRealtime() - startedAt
            // The range is inclusive, so the screen waits when the ad is ready within 9 seconds.
            // At 4000 ms it waits the remaining 5000 ms; at 12000 ms it shows the ad at once.
            val shouldWaitForMinimum = elapsed in 0..9000
            if (shouldWaitForMinimum) {
                // Keep the processing screen up for at least 9 seconds before showing the ad.
                viewLifecycleOwner.lifecycleScope.launch {
                    // The inner launch runs in the view lifecycle scope, so destroying the view
                    // also cancels the delay before the ad is shown.
                    pendingJob = launch {
                        delay(9000 - elapsed)
                        showLoadedAd()
                    }
                }
                return
            }
            showLoadedAd()
        }

        /**
         * A failed load still applies the action, so the user is not left on this screen.
         */
        override fun onError(e: Throwable) {
            runChosenAction()
        }
    }

    private fun showLoadedAd() {
        // If adLoader has already been cleared, nothing is shown and the action does not run.
        adLoader?.showLoaded(
            requireActivity(),
            "apps_manager_black",
            InterstitialLoader.ActionShowListener { runChosenAction() }
        )
    }

    /**
     * Animates through a list of processing messages with fade transitions
     * while the fragment is resumed.
     */
    private fun animateProcessingText() {
        val processing = resources.getStringArray(
            if (data.isCleaner) R.array.cleaner_process else R.array.default_process
        )
        val count = processing.size
        // The index is declared outside the repeat block, so a resumed screen continues the cycle
        // where it paused. With three messages the order is 0, 1, 2, 0, and so on.
        var index = 0
        viewLifecycleOwner.lifecycleScope.launch {
            // The loop is cancelled when the fragment leaves RESUMED and starts again on the next
            // resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (isActive) {
                    val current = processing[index++]
                    if (index == count) index = 0
                    updateProcessingText(current)
                    delay(1500)
                }
            }
        }
    }

    /**
     * Fade out current text, change it, fade in.
     */
    private fun updateProcessingText(text: String) {
        // The new text is set only after the 200 ms fade-out ends, so both fades finish within the
        // 1500 ms step.
        processingView.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction { fadeInText(text) }
            .start()
    }

    private fun fadeInText(text: String) {
        processingView.text = text
        processingView.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
    }

    override fun getTitleRes(): Int {
        return R.string.apps_manager_title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appNameView.text = data.name
        animateProcessingText()
        // The time is captured before loading starts, so the 9-second minimum counts from view
        // creation.
        val startedAt = SystemClock.elapsedRealtime()
        // If no ad loader is created, no callback ever fires and runChosenAction does not run from this
        // screen.
        adLoader = mainActivity?.adsManager?.createInterstitialLoaderWithTimeout(15)
        adLoader?.load(requireActivity(), AdLoadCallback(startedAt))
    }

    override fun onBackPressed(): Boolean {
        showStopDialog()
        // Returning true consumes the back press, so the screen stays open behind the dialog.
        return true
    }

    private fun runChosenAction() {
        // Unmatched action types do nothing here, but the package is still reported and the screen
        // still goes back.
        when (data.action) {
            AppsScanner.ActionType.Trust -> {
                TerraSdk.getInstance().managerFactory.cpuManager.addTrustedApp(data.packageName)
            }
            AppsScanner.ActionType.Uninstall -> {
                Analytics.INSTANCE.logEvent("uninstall_cleaner")
                ProcessNavigator.uninstall(
                    this,
                    data.packageName,
                    eventTracker = TerraSdk.getInstance().eventTracker,
                )
            }
            AppsScanner.ActionType.Settings -> {
                ProcessNavigator.openSettings(
                    this,
                    data.packageName,
                    eventTracker = TerraSdk.getInstance().eventTracker,
                )
            }
            else -> {
            }
        }
        // The emit is launched in a coroutine, so goBack runs without waiting for it to complete.
        viewLifecycleOwner.lifecycleScope.launch { AppsScanner.INSTANCE.processedPackages.emit(data.packageName) }
        CleanerServiceHub.from(requireActivity()).goBack()
    }

    private fun showStopDialog() {
        stopDialog.showWarning(requireActivity(), R.string.stop, R.string.cancel, null, null)
    }
}
