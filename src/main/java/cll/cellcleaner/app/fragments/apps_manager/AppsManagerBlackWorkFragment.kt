/*
 * Walks the user through the apps reported by the SDK's CPU manager, one at a time. startScan
 * builds the first ScannerState, and showScanState redraws the list, the counts, the progress text
 * and the button labels from it. Each button acts on the first Idle app by pushing a request to
 * CleanerServiceHub. Package names arriving on processedPackages go to markAppFixed, which updates
 * scanState and redraws. Fix all sets isProcessing and moves on to the next Idle app after each
 * result, and once no Idle app is left the screen navigates to the congratulations screen.
 */
package cll.cellcleaner.app.fragments.apps_manager

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import butterknife.BindView
import butterknife.ButterKnife
import cll.cellcleaner.app.R
import com.lanbelix.sdk.recycler.TerraRecyclerView
import app.core.TerraSdk
import hub.CleanerServiceHub
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import navigation.BackPressHandler
import navigation.NavRequest
import app.ui.Analytics
import app.ui.ConfirmDialog
import base.BaseFragment
import base.ScreenOptions
import app.screens.ActionRequestFactory
import app.screens.CongratulationsScreen

class AppsManagerBlackWorkFragment : BaseFragment(), BackPressHandler {

    /**
     * One dialog is reused for every exit prompt, and onDestroyView dismisses it so it does not
     * stay up once the view is gone.
     */
    private val confirmDialog = ConfirmDialog()
    /**
     * The state that drives the screen. It is null until startScan runs, and every handler returns
     * early while it is null. Changes replace it through copy rather than editing it in place.
     */
    private var scanState: AppsScanner.ScannerState? = null
    /**
     * Non-null once navigation has been scheduled for the current view; goToCongratulationsScreen
     * checks it so navigation is scheduled only once.
     */
    private var congratulationsJob: Job? = null

    @BindView(R.id.apps_list)
    @SuppressLint("NonConstantResourceId")
    lateinit var listView: TerraRecyclerView

    @BindView(R.id.apps_container)
    @SuppressLint("NonConstantResourceId")
    lateinit var startContainer: ViewGroup

    @BindView(R.id.progress_container)
    @SuppressLint("NonConstantResourceId")
    lateinit var progressContainer: ViewGroup

    @BindView(R.id.apps_scanned)
    @SuppressLint("NonConstantResourceId")
    lateinit var appsScannedView: TextView

    @BindView(R.id.potential_threats)
    @SuppressLint("NonConstantResourceId")
    lateinit var potentialThreatsView: TextView

    @BindView(R.id.apps_progress)
    @SuppressLint("NonConstantResourceId")
    lateinit var appsProgressView: TextView

    @BindView(R.id.fix_all)
    @SuppressLint("NonConstantResourceId")
    lateinit var fixAllView: Button

    @BindView(R.id.exit)
    @SuppressLint("NonConstantResourceId")
    lateinit var exitView: Button

    @BindView(R.id.action_1)
    @SuppressLint("NonConstantResourceId")
    lateinit var action1View: Button

    @BindView(R.id.action_2)
    @SuppressLint("NonConstantResourceId")
    lateinit var action2View: Button

    @BindView(R.id.action_3)
    @SuppressLint("NonConstantResourceId")
    lateinit var action3View: Button

    override fun getTitleRes(): Int = R.string.apps_manager_title

    override fun getScreenOptions(): ScreenOptions = ScreenOptions(true, false, true, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_apps_manager_work_black, container, false)
        // Fills the @BindView fields from the inflated layout, so they are ready before
        // onViewCreated uses them.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        confirmDialog.dismiss()
        // Clearing without cancelling is enough, because the job runs in the view lifecycle scope,
        // which ends with the view; a recreated view can then schedule its own navigation.
        congratulationsJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.setDelegate(AppListDelegateFactory.createDelegate())

        fixAllView.setOnClickListener(this::onFixAllClicked)
        exitView.setOnClickListener(this::onExitClicked)
        action1View.setOnClickListener(this::onFixNextClicked)
        action2View.setOnClickListener(this::onTrustNextClicked)
        action3View.setOnClickListener(this::onSettingsClicked)

        // The subscription starts before startScan, so anything emitted before scanState exists is
        // dropped by the null guard in markAppFixed.
        subscribeToProcessingUpdates()
        startScan()
    }

    override fun onBackPressed(): Boolean {
        Analytics.INSTANCE.logEvent("back_home")
        showExitConfirmation()
        // Returning true consumes the back press, so leaving goes through the dialog.
        return true
    }

    private fun showScanState(state: AppsScanner.ScannerState) {
        listView.setItems(AppsScanner.INSTANCE.toListItems(state))
        appsScannedView.text = getString(R.string.apps_manager_apps_scanned, state.appsCount)
        potentialThreatsView.text =
            getString(R.string.apps_manager_potential_threats, state.potentialThreats)

        // Exactly one of the two containers is visible, chosen by isProcessing.
        startContainer.visibility = if (state.isProcessing) View.GONE else View.VISIBLE
        progressContainer.visibility = if (state.isProcessing) View.VISIBLE else View.GONE

        // Counts every app that is not Idle. For example, 5 apps with 2 Fixed give processed = 2,
        // and the text is built from (2, 5).
        val processed = state.apps.sumOf { if (it.state == AppsScanner.ScannedApp.ScanState.Idle) 0L else 1L }
        appsProgressView.text = getString(R.string.steps_process, processed, state.apps.size)

        // The first Idle app in list order is the one every action button applies to.
        val currentApp = state.apps.firstOrNull { it.state == AppsScanner.ScannedApp.ScanState.Idle }
        if (currentApp == null) {
            // Returns before the labels are set, since there is no current app to describe.
            goToCongratulationsScreen()
            return
        }

        // The labels must match what fixNextApp and trustOrSkipNextApp do. For a cleaner, action1
        // means Uninstall, action2 means Skip and settings is hidden; otherwise action1 means Skip
        // and action2 means Trust.
        action3View.visibility = if (currentApp.isCleaner) View.GONE else View.VISIBLE
        action1View.text = getString(if (currentApp.isCleaner) R.string.fix_it else R.string.skip)
        action2View.text = getString(if (currentApp.isCleaner) R.string.skip else R.string.trust)
    }

    private fun setScanState(state: AppsScanner.ScannerState) {
        scanState = state
        showScanState(state)
    }

    private fun startScan() {
        val apps = TerraSdk.getInstance().managerFactory.cpuManager.scannedApps
        // appsCount is the size of the built list, while the threat count comes straight from the
        // manager.
        val scannedApps = AppsScanner.INSTANCE.buildScannedApps(apps, requireContext())
        // Java class: the arguments go in order (isProcessing, apps, appsCount, potentialThreats).
        val newState = AppsScanner.ScannerState(
            false,
            scannedApps,
            scannedApps.size,
            TerraSdk.getInstance().managerFactory.cpuManager.scannedThreatsCount
        )
        setScanState(newState)
    }

    private fun subscribeToProcessingUpdates() {
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collecting while the fragment is stopped, for example under the
            // process screen, so results that arrive meanwhile are still applied.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                AppsScanner.INSTANCE.processedPackages.collect { markAppFixed(it) }
            }
        }
    }

    private fun markAppFixed(packageName: String) {
        val state = scanState ?: return
        val updatedState = state.copy(
            state.isProcessing,
            state.apps.map { item ->
                if (item.app.packageName != packageName) {
                    item
                } else {
                    item.copy(item.app, AppsScanner.ScannedApp.ScanState.Fixed, item.isCleaner, item.slowDownPercent, item.description)
                }
            },
            state.appsCount,
            state.potentialThreats
        )
        // Uses the same non-Idle count as the progress text; for example, 3 handled apps log
        // step_3.
        val stepSuffix = updatedState.apps.sumOf { app ->
            if (app.state == AppsScanner.ScannedApp.ScanState.Idle) 0L else 1L
        }
        Analytics.INSTANCE.logEvent("step_$stepSuffix")
        setScanState(updatedState)
        // Fix all goes on with the next Idle app once the process screen has closed.
        if (updatedState.isProcessing) view?.post { fixAllApps() }
    }

    private fun performAction(actionType: AppsScanner.ActionType) {
        val state = scanState ?: return
        // Requires an Idle app, since first throws otherwise; the fix, trust and fix-all paths
        // check for one before calling.
        val item = state.apps.first { it.state == AppsScanner.ScannedApp.ScanState.Idle }
        val processData = AppsScanner.ProcessData(item.app.packageName, item.app.name, actionType, item.isCleaner)
        val request = ActionRequestFactory.create(processData)
        // Nothing is updated here: the list changes only when markAppFixed receives a package from
        // processedPackages.
        CleanerServiceHub.from(requireActivity()).push(request)
    }

    private fun stopProcessing() {
        // Exit only asks the hub to stop and leaves scanState unchanged.
        CleanerServiceHub.from(requireActivity()).stop()
    }

    private fun goToCongratulationsScreen() {
        // Navigates once per view, however many redraws find the flow finished.
        if (congratulationsJob != null) return
        congratulationsJob = viewLifecycleOwner.lifecycleScope.launch {
            // If the screen pauses during the delay, the block is cancelled and runs again on the
            // next resume, so the 500 ms wait starts over.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(500)
                CleanerServiceHub.from(requireActivity())
                    .navigate(CongratulationsScreen.create(), NavRequest.FORWARD)
                // Once is enough: a later resume does not navigate again.
                this@launch.cancel()
            }
        }
    }

    private fun onFixAllClicked(view: View) {
        Analytics.INSTANCE.logEvent("tap_fix_all")
        fixAllApps()
    }

    private fun onExitClicked(view: View) {
        stopProcessing()
    }

    private fun onFixNextClicked(view: View?) {
        fixNextApp()
    }

    private fun onTrustNextClicked(view: View?) {
        trustOrSkipNextApp()
    }

    private fun onSettingsClicked(view: View?) {
        openSettings()
    }

    private fun fixNextApp() {
        val state = scanState ?: return
        val item = state.apps.firstOrNull { it.state == AppsScanner.ScannedApp.ScanState.Idle }
            ?: return
        // The event name follows the label of the tapped button.
        Analytics.INSTANCE.logEvent(if (item.isCleaner) "tap_fix_it" else "tap_skip")
        performAction(if (item.isCleaner) AppsScanner.ActionType.Uninstall else AppsScanner.ActionType.Skip)
    }

    private fun trustOrSkipNextApp() {
        val state = scanState ?: return
        val item = state.apps.firstOrNull { it.state == AppsScanner.ScannedApp.ScanState.Idle }
            ?: return
        Analytics.INSTANCE.logEvent(if (item.isCleaner) "tap_skip" else "tap_trust")
        performAction(if (item.isCleaner) AppsScanner.ActionType.Skip else AppsScanner.ActionType.Trust)
    }

    private fun openSettings() {
        Analytics.INSTANCE.logEvent("settings")
        // Acts on the same first Idle app as the other buttons.
        performAction(AppsScanner.ActionType.Settings)
    }

    private fun fixAllApps() {
        val state = scanState ?: return
        // Returns when nothing is Idle, which also ends the chain that markAppFixed continues.
        val item = state.apps.firstOrNull { it.state == AppsScanner.ScannedApp.ScanState.Idle }
            ?: return
        // Only the stored state is marked as processing; the screen is redrawn on the next update.
        scanState = state.copy(true, state.apps, state.appsCount, state.potentialThreats)
        // Makes the same choice as action1: Uninstall for cleaners and Skip for others, so fix all
        // never chooses Trust.
        performAction(if (item.isCleaner) AppsScanner.ActionType.Uninstall else AppsScanner.ActionType.Skip)
    }

    private fun showExitConfirmation() {
        // The positive button ("ignore") goes home after its callback.
        confirmDialog.showWarning(
            requireActivity(),
            R.string.ignore,
            R.string.fix_all,
            {
                Analytics.INSTANCE.logEvent("popup_ignore")
            },
            {
                Analytics.INSTANCE.logEvent("popup_fix_all")
                // Starts fix all from the dialog, the same as the fix all button apart from the
                // logged event.
                fixAllApps()
            }
        )
    }
}
