/*
 * Shows the apps the CPU manager's scan flagged with multiple threats, and lets the user trust
 * one, trust all, or uninstall one. Most updates go through setState, which stores a new
 * ScreenState in scanState and redraws the list and the three counters from it. The trust flows
 * run in coroutines tied to the view lifecycle. They pause two seconds between visible steps,
 * record each app with addTrustedApp and can move on to the results screen. onDestroyView cancels
 * the running trust job and clears the state.
 */
package cll.cellcleaner.app.fragments.apps_manager

import app.ui.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import base.ScreenOptions
import butterknife.BindView
import butterknife.ButterKnife
import cll.cellcleaner.app.R
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWhiteWorkModel.ScannedApp
import cll.cellcleaner.app.fragments.apps_manager.AppsManagerWhiteWorkModel.ScreenState
import com.airbnb.lottie.LottieAnimationView
import com.lanbelix.sdk.recycler.TerraRecyclerView
import app.core.TerraSdk
import extensions.ProcessNavigator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.BackPressHandler
import navigation.NavRequest
import results.ResultsNavigation
import hub.CleanerServiceHub

class AppsManagerWhiteWorkFragment : BaseFragment(), BackPressHandler {

    /**
     * Null before loadApps and after onDestroyView; while null, removePackage and the mark helpers
     * change nothing. Direct assignments to it (button flag, trusted count) are not drawn until
     * the next setState.
     */
    private var scanState: ScreenState? = null
    /**
     * Holds only the most recent trust coroutine; earlier ones still end when the view lifecycle
     * scope is cancelled.
     */
    private var trustJob: Job? = null

    @BindView(R.id.apps_list)
    @SuppressLint("NonConstantResourceId")
    lateinit var listView: TerraRecyclerView

    @BindView(R.id.trust_all)
    @SuppressLint("NonConstantResourceId")
    lateinit var trustAllView: Button

    @BindView(R.id.exit)
    @SuppressLint("NonConstantResourceId")
    lateinit var exitView: Button

    @BindView(R.id.apps_scanned)
    @SuppressLint("NonConstantResourceId")
    lateinit var appsScannedView: TextView

    @BindView(R.id.potential_threats)
    @SuppressLint("NonConstantResourceId")
    lateinit var potentialThreatsView: TextView

    @BindView(R.id.apps_progress)
    @SuppressLint("NonConstantResourceId")
    lateinit var appsProgressView: TextView

    @BindView(R.id.progress_container)
    @SuppressLint("NonConstantResourceId")
    lateinit var progressContainer: ViewGroup

    @BindView(R.id.apps_container)
    @SuppressLint("NonConstantResourceId")
    lateinit var startContainer: ViewGroup

    @BindView(R.id.trust_all_animation)
    @SuppressLint("NonConstantResourceId")
    lateinit var trustAllAnimationView: LottieAnimationView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_apps_manager_work_white, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        // Cancelling first stops a coroutine paused in delay from resuming and calling setState on
        // views that are being torn down.
        trustJob?.cancel()
        trustJob = null
        scanState = null
        super.onDestroyView()
    }

    override fun getScreenOptions(): ScreenOptions {
        return ScreenOptions(
            true,
            false,
            true,
            false,
        )
    }

    override fun getTitleRes(): Int {
        return R.string.apps_manager_title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trustAllView.setOnClickListener {
            onTrustAllClicked()
        }

        exitView.setOnClickListener {
            Analytics.INSTANCE.logEvent("tap_exit")
            val cleaner = CleanerServiceHub.get(requireActivity())
            cleaner.close()
        }

        // The first callback handles trusting a single row and the second uninstalls it.
        listView.setDelegate(
            AppListAdapterDelegate.create(
                this::onItemTrustClicked,
                this::removePackage
            )
        )

        loadApps()
    }

    private fun navigateToResults() {
        val cleaner = CleanerServiceHub.get(requireActivity())
        val intent = ResultsNavigation.create()
        cleaner.replaceTop(intent, NavRequest.REPLACE)
    }

    /**
     * The row is dropped and potentialThreats lowered as soon as the uninstall is started, without
     * waiting for its outcome; e.g. rows A, B, C with 3 threats become A, C with 2 after removing
     * B.
     */
    private fun removePackage(packageName: String) {
        Analytics.INSTANCE.logEvent("tap_fix")
        ProcessNavigator.uninstall(this, packageName, TerraSdk.getInstance().eventTracker)

        val currentState = scanState ?: return
        val updatedApps = currentState.apps.filter { it.app.packageName != packageName }
        setState(
            currentState.copy(
                apps = updatedApps,
                potentialThreats = currentState.potentialThreats - 1
            )
        )
    }

    private fun onItemTrustClicked(packageName: String) {
        Analytics.INSTANCE.logEvent("tap_trust")

        // The inner launch is a child of the lifecycle-scoped coroutine, so it is cancelled with
        // the view, and its Job is kept in trustJob.
        viewLifecycleOwner.lifecycleScope.launch {
            trustJob = launch {
                // Not drawn here; the setState inside markTrusting renders this copy with the
                // buttons disabled.
                scanState = scanState?.copy(areButtonsEnabled = false)
                markTrusting(packageName)
                delay(2000)

                markTrusted(packageName)
                delay(2000)

                TerraSdk.getInstance().managerFactory.cpuManager.addTrustedApp(packageName)
                // Read again after the four-second wait, because removePackage or another flow may
                // have replaced the state meanwhile.
                val newState = scanState
                if (newState != null) {
                    val newThreats = newState.potentialThreats - 1
                    setState(
                        newState.copy(
                            potentialThreats = newThreats,
                            areButtonsEnabled = true,
                            apps = newState.apps.filter { it.app.packageName != packageName }
                        )
                    )
                    // Uses the threat counter, not the number of rows left: with 1 threat,
                    // trusting one app gives 0 and opens the results screen.
                    if (newThreats <= 0) {
                        navigateToResults()
                    }
                }
            }
        }
    }

    private fun onTrustAllClicked() {
        Analytics.INSTANCE.logEvent("tap_trust_all")

        // The buttons are disabled before the start container is swapped for the progress view and
        // animation.
        scanState = scanState?.copy(areButtonsEnabled = false)

        startContainer.visibility = View.GONE
        progressContainer.visibility = View.VISIBLE
        trustAllAnimationView.playAnimation()

        viewLifecycleOwner.lifecycleScope.launch {
            trustJob = launch {
                val state = scanState
                if (state != null) {
                    // Every row is shown as PreTrusting before the loop marks any of them.
                    setState(
                        state.copy(apps = state.apps.map { it.copy(state = ScannedApp.AppState.PreTrusting) })
                    )
                }

                // Snapshot of the rows; the loop walks this list even as the mark helpers replace
                // scanState.
                val apps = scanState?.apps ?: emptyList()

                // Trusts the apps one after another, pausing on each to show progress
                for ((index, app) in apps.withIndex()) {
                    // Trace for rows A, B: A Trusting, wait 2s; count 1, record A, A Trusted, B
                    // Trusting, wait 2s; count 2, record B, B Trusted, then results. Each row
                    // shows Trusting for two seconds, and an empty list goes straight to results.
                    if (index == 0) {
                        markTrusting(app.app.packageName)
                        delay(2000)
                    }
                    // The new count is drawn by the setState inside the following markTrusted, as
                    // the trusting_process text of trustedApps against potentialThreats.
                    scanState = scanState?.copy(trustedApps = scanState!!.trustedApps + 1)
                    TerraSdk.getInstance().managerFactory.cpuManager.addTrustedApp(app.app.packageName)
                    markTrusted(app.app.packageName)
                    if (index + 1 < apps.size) {
                        markTrusting(apps[index + 1].app.packageName)
                        delay(2000)
                    }
                }

                navigateToResults()
            }
        }
    }

    private fun loadApps() {
        // Only multi-threat apps become rows, while the scanned and threat totals come from the
        // scanner's own counts, so they need not match the row count.
        val apps = TerraSdk.getInstance().managerFactory.cpuManager.scannedApps.filter { it.isMultipleThreats }
        val scannedApps = apps.map { ScannedApp(it, ScannedApp.AppState.Idle) }
        val appCount = TerraSdk.getInstance().managerFactory.cpuManager.scannedAppsCount
        val threats = TerraSdk.getInstance().managerFactory.cpuManager.scannedThreatsCount
        // Every row starts Idle.
        setState(ScreenState(true, scannedApps, appCount, threats, 0))
    }

    private fun setState(state: ScreenState) {
        scanState = state
        renderState(state)
    }

    private fun renderState(state: ScreenState) {
        // The list is rebuilt from the whole state on each render rather than patched.
        listView.setItems(AppsManagerWhiteWorkModel.toListItems(state))

        appsScannedView.text = getString(R.string.apps_manager_apps_scanned, state.appsCount)
        potentialThreatsView.text =
            getString(R.string.apps_manager_potential_threats, state.potentialThreats)
        appsProgressView.text =
            getString(R.string.trusting_process, state.trustedApps, state.potentialThreats)
    }

    /**
     * Only the matching row changes; an unknown package leaves the rows as they were but still
     * redraws.
     */
    private fun markTrusting(packageName: String) {
        val state = scanState ?: return
        val updatedApps = state.apps.map {
            if (it.app.packageName == packageName) {
                it.copy(state = ScannedApp.AppState.Trusting)
            } else {
                it
            }
        }
        setState(state.copy(apps = updatedApps))
    }

    private fun markTrusted(packageName: String) {
        val state = scanState ?: return
        val updatedApps = state.apps.map {
            if (it.app.packageName == packageName) {
                it.copy(state = ScannedApp.AppState.Trusted)
            } else {
                it
            }
        }
        setState(state.copy(apps = updatedApps))
    }

    /**
     * Only logs the event; returning false does not handle the press here.
     */
    override fun onBackPressed(): Boolean {
        Analytics.INSTANCE.logEvent("back_home")
        return false
    }

    companion object
}
