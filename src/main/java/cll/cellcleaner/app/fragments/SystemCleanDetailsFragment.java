/*
 * Drives a junk-clean details screen: it shows scanned sizes for four junk categories plus one row
 * per messenger, lets the user pick what to clean, and runs the clean with live progress. Category
 * sizes arrive through a JunkCleaner listener registered in onStart, and messenger lists arrive
 * through the scanner's appsLive stream; both feed updateSizeLabels. Every selection change goes
 * through a setter that writes the CleanRequest model and then calls refreshSelection, which
 * re-derives the header checkboxes and the Clear button from the model. Clear runs JunkCleaner
 * first; its onFinished hands over to JunkScanner.cleanNext for messengers, whose onFinished shows
 * the result one second later.
 */
package cll.cellcleaner.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ads.InterstitialAdManager;
import app.core.TerraSdk;
import base.BaseFragment;
import base.ScreenOptions;
import app.billing.BillingManager;
import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;
import cll.cellcleaner.app.app.App;
import cll.cellcleaner.app.ui.MessengerListView;

import java.util.ArrayList;
import java.util.List;

import navigation.BackPressHandler;

import io.reactivex.disposables.Disposable;

import app.clean.JunkCleaner;
import app.clean.JunkCleaner.CleanListener;
import app.clean.JunkCleaner.JunkSizes;
import app.clean.JunkScanner;
import app.clean.JunkScanner.ScanListener;

import model.CleanRequest;
import model.Messenger;

import app.cleaner.support.DpUtils;
import app.cleaner.support.PermissionHelper;
import app.cleaner.support.SizeFormatter;

/**
 * Implements BackPressHandler so back can be held while cleaning, and BillingListener only to
 * record readiness in billingReady.
 */
public class SystemCleanDetailsFragment extends BaseFragment implements BackPressHandler, BillingManager.BillingListener {

    @BindView(R.id.clean_details_total_checkbox)
    CheckBox totalCheckbox;
    @BindView(R.id.clean_details_cache_checkbox)
    CheckBox cacheCheckbox;
    @BindView(R.id.clean_details_garbage_checkbox)
    CheckBox garbageCheckbox;
    @BindView(R.id.clean_details_residual_checkbox)
    CheckBox residualCheckbox;
    @BindView(R.id.clean_details_temp_checkbox)
    CheckBox tempCheckbox;
    @BindView(R.id.clean_details_messengers_checkbox)
    CheckBox messengersCheckbox;
    @BindView(R.id.clean_details_total_size)
    TextView totalSize;
    @BindView(R.id.clean_details_cache_size)
    TextView cacheSize;
    @BindView(R.id.clean_details_garbage_size)
    TextView garbageSize;
    @BindView(R.id.clean_details_residual_size)
    TextView residualSize;
    @BindView(R.id.clean_details_temp_size)
    TextView tempSize;
    @BindView(R.id.clean_details_messengers_size)
    TextView messengersSize;
    @BindView(R.id.clean_details_messengers_label)
    TextView messengersLabel;
    @BindView(R.id.clean_details_messengers_group)
    LinearLayout messengersGroup;
    @BindView(R.id.clean_details_messengers_arrow)
    ImageView messengersArrow;
    @BindView(R.id.clean_details_clear_button)
    Button clearButton;
    @BindView(R.id.clean_details_grant_button)
    Button grantButton;
    @BindView(R.id.clean_details_access_group)
    ViewGroup accessGroup;
    @BindView(R.id.clean_details_cache_progress)
    ProgressBar cacheProgress;
    @BindView(R.id.clean_details_garbage_progress)
    ProgressBar garbageProgress;
    @BindView(R.id.clean_details_residual_progress)
    ProgressBar residualProgress;
    @BindView(R.id.clean_details_temp_progress)
    ProgressBar tempProgress;
    @BindView(R.id.clean_details_cache_done)
    View cacheDone;
    @BindView(R.id.clean_details_garbage_done)
    View garbageDone;
    @BindView(R.id.clean_details_residual_done)
    View residualDone;
    @BindView(R.id.clean_details_temp_done)
    View tempDone;
    /**
     * Listener of junk cleaning progress
     */
    private CleanListener cleanListener;
    /**
     * Listener of background scan operation
     */
    private ScanListener scanListener;
    /**
     * Flips on each arrow click; false means the messenger rows start hidden.
     */
    private Boolean messengersExpanded = false;
    /**
     * Sum of the sizes of the shown messenger rows. It stays null until the first messenger list
     * arrives, and every reader treats null as 0.
     */
    private Long messengersTotal = null;
    /**
     * Current selection: four category flags plus the chosen messengers. It is written only
     * through the set*Selected setters and saved and restored across recreation under the key
     * "model".
     */
    private CleanRequest model = new CleanRequest();
    /**
     * One entry per row in messengersGroup, in the same order. Rows exist only for messengers with
     * a non-null size, so its size is the count used by the "all checked" comparisons.
     */
    private List<MessengerListView> messengerViews = new ArrayList<>();
    /**
     * True from startClean until showResultAfterAd runs; onBackPressed returns it.
     */
    private boolean cleaning;
    private JunkCleaner junkCleaner;
    private BillingManager billingManager;
    private boolean billingReady = false;
    private JunkScanner junkScanner;
    private Disposable scanSubscription;
    private List<Messenger> messengers;
    /**
     * Latest category sizes from the cleaner; null until the first callback, in which case the
     * Clear button counts messengers only.
     */
    private JunkSizes sizes;
    private PermissionHelper permissionHelper;
    /**
     * Flag indicating the result should be shown on resume
     */
    private boolean pendingClearedToast = false;
    /**
     * Set once in onClearClicked and never reset here. Once it is set, new scan sizes and
     * messenger lists are ignored, so the labels keep showing the cleaner's countdown.
     */
    private boolean clearRequested = false;
    /**
     * Track pending permission grant, reset to false on resume
     */
    private boolean awaitingPermission = false;

    /**
     * Both listeners are built here, before any view is bound; they touch the bound views only
     * when their callbacks fire during a clean.
     */
    public SystemCleanDetailsFragment() {
        scanListener = new ScanListener() {
            MessengerListView current = null;

            @Override
            public void onFinished() {
                // A one second delay lets the last messenger progress stay visible before the
                // result is shown.
                requireActivity().runOnUiThread(() -> postResultDelayed(1000L));
            }

            // Moves the spinner to the row whose messenger id matches. If no row matches, current
            // keeps pointing at the previous row, which has already been stopped.
            @Override
            public void onStart(Messenger m) {
                // end previous
                if (current != null) {
                    current.stopProgress();
                }
                // start new
                for (MessengerListView v : messengerViews) {
                    if (v.getMessenger().id.equals(m.id)) {
                        current = v;
                        current.startProgress();
                    }
                }
            }

            @Override
            public void onProgress(Messenger m, long messengerSize, long totalSize) {
                if (current != null) {
                    current.setSize(messengerSize);
                }
                // The header shows the running total reported by the scanner, not the sum of the
                // row sizes.
                messengersSize.setText(SizeFormatter.formatSize(totalSize));
            }
        };

        /**
         * These are listener callbacks from {@link JunkCleaner}
         */
        cleanListener = new CleanListener() {
            @Override
            public void onFinished() {
                // Category cleaning is done, so the selected messengers are cleaned next through
                // the scanner, which finishes the flow with scanListener.onFinished.
                startScan();
            }

            // While a category is being cleaned, its checkbox is swapped for a spinner and any
            // earlier done mark is hidden. Note the mapping: JUNK drives the residual views and
            // SYSTEM drives the garbage views.
            private void showTypeCleaning(CleanRequest.CleanCategory type) {
                View doneImage = null;

                switch (type) {
                    case CACHE:
                        cacheProgress.setVisibility(View.VISIBLE);
                        cacheCheckbox.setVisibility(View.GONE);
                        doneImage = cacheDone;
                        break;
                    case TEMP:
                        tempProgress.setVisibility(View.VISIBLE);
                        tempCheckbox.setVisibility(View.GONE);
                        doneImage = tempDone;
                        break;
                    case JUNK:
                        residualProgress.setVisibility(View.VISIBLE);
                        residualCheckbox.setVisibility(View.GONE);
                        doneImage = residualDone;
                        break;
                    case SYSTEM:
                        garbageProgress.setVisibility(View.VISIBLE);
                        garbageCheckbox.setVisibility(View.GONE);
                        doneImage = garbageDone;
                        break;
                }

                if (doneImage != null) {
                    doneImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart(CleanRequest.CleanCategory type) {
                // Cleaner callbacks are marshalled to the UI thread before any view is touched.
                requireActivity().runOnUiThread(() -> showTypeCleaning(type));
            }

            @Override
            public void onProgress(CleanRequest.CleanCategory type, long sizeLeft, long totalSize) {
                requireActivity().runOnUiThread(() -> updateTypeProgress(type, sizeLeft, totalSize));
            }

            // Shows the remaining bytes for the category. When it reaches 0, the spinner is hidden
            // and the done mark is shown in its place.
            private void updateTypeProgress(CleanRequest.CleanCategory type, long sizeLeft, long totalSize) {
                View done = null;
                switch (type) {
                    case CACHE:
                        cacheSize.setText(SizeFormatter.formatSizeSpanned(sizeLeft));
                        if (sizeLeft == 0) {
                            cacheProgress.setVisibility(View.GONE);
                            done = cacheDone;
                        }
                        break;
                    case TEMP:
                        tempSize.setText(SizeFormatter.formatSizeSpanned(sizeLeft));
                        if (sizeLeft == 0) {
                            tempProgress.setVisibility(View.GONE);
                            done = tempDone;
                        }
                        break;
                    case JUNK:
                        residualSize.setText(SizeFormatter.formatSizeSpanned(sizeLeft));
                        if (sizeLeft == 0) {
                            residualProgress.setVisibility(View.GONE);
                            done = residualDone;
                        }
                        break;
                    case SYSTEM:
                        garbageSize.setText(SizeFormatter.formatSizeSpanned(sizeLeft));
                        if (sizeLeft == 0) {
                            garbageProgress.setVisibility(View.GONE);
                            done = garbageDone;
                        }
                        break;
                }

                if (done != null) {
                    done.setVisibility(View.VISIBLE);
                }

                // The cleaner's total excludes messengers, so their scanned sum is added. For
                // example, 300 MB left plus messengersTotal 50 MB shows 350 MB.
                totalSize = totalSize + ((messengersTotal != null) ? messengersTotal : 0);
                SystemCleanDetailsFragment.this.totalSize.setText(SizeFormatter.formatSize(totalSize));
            }
        };
    }

    private void setTempSelected(boolean selected) {
        model.temp = selected;
        refreshSelection();
    }


    /**
     * Each setter runs refreshSelection, so the UI is refreshed five times. Messengers go through
     * the rows (or the header when there are none), not directly into the model.
     */
    private void setAllSelected(boolean selected) {
        setCacheSelected(selected);
        setResidualSelected(selected);
        setTempSelected(selected);
        setGarbageSelected(selected);
        setMessengersChecked(selected);
    }

    private void startScan() {
        // Cleans the messengers listed in model.messengers, reporting to scanListener.
        junkScanner.cleanNext(model, scanListener);
    }


    @SuppressLint("UseRequireInsteadOfGet")
    private void initBilling() {
        // The billing manager is owned by MainActivity; this fragment only registers with it.
        billingManager = ((MainActivity) requireActivity()).getBillingManager();

        // If billing is already enabled, readiness is recorded now instead of waiting for a
        // callback.
        if (billingManager.isBillingEnabled()) {
            onReady();
        }
        billingManager.addListener(this);
    }

    /**
     * Apply sizes of junk files and update size labels
     */
    private void applySizes(JunkSizes sizes) {
        // Runs from a posted Runnable, so the fragment may have been detached in the meantime.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        this.sizes = sizes;
        updateSizeLabels();
    }

    /**
     * Callback for when the sizes are calculated
     */
    private void onSizesLoaded(JunkSizes sizes) {
        // Posting to a view's queue moves the cleaner's callback onto the UI thread before the
        // views are written.
        cacheSize.post(() -> applySizes(sizes));
    }

    /**
     * Shows the cleared result, after an interstitial ad when ads are enabled
     */
    private void showResultAfterAd() {
        // Can run after the fragment is detached, because it is reached through a delayed Handler
        // post.
        if (getContext() == null) {
            // detached
            return;
        }

        cleaning = false;
        // After the user pressed Clear, the result is shown at once. The interstitial path below
        // is used only when clearRequested is still false.
        if (clearRequested) {
            showClearedResult();
            return;
        }

        if (!getMainActivity().getAdsManager().isNativeLoaded()) {
            // When no native ad is loaded, the result waits for the interstitial; it is shown
            // whether the ad closes or fails to load.
            getMainActivity().getAdsManager().getInterstitialManager().loadInterstitial(true, new InterstitialAdManager.InterstitialListener() {
                @Override
                public void onAdShowing() {
                }

                @Override
                public void onAdClosed() {
                    showClearedResult();
                }

                @Override
                public void onAdFailed() {
                    showClearedResult();
                }
            });
        } else {
            showClearedResult();
        }
    }


    private void onMessengerChecked(Messenger m, CompoundButton button, boolean checked) {
        setMessengerSelected(m, checked);
    }

    /**
     * The contains checks make this idempotent: checking an already selected messenger or
     * unchecking an absent one leaves the list unchanged.
     */
    private void setMessengerSelected(Messenger m, boolean checked) {
        if (model.messengers.contains(m) && !checked) {
            model.messengers.remove(m);
        } else if (!model.messengers.contains(m) && checked) {
            model.messengers.add(m);
        }
        refreshSelection();
    }

    /**
     * Call this when any of selections is changed
     */
    private void refreshSelection() {
        // The header and total checkboxes come first, then the category checkboxes and the Clear
        // button, all read from model only.
        updateMessengersCheckbox();
        updateTotalCheckbox();
        updateCheckboxes();
        updateClearButton();
    }

    private void logSelectedMessengers(CleanRequest model) {
        // log an event for each selected messenger
        for (Messenger m : model.messengers) {
            Bundle params = new Bundle();
            params.putString("messenger", m.name);
            TerraSdk.getInstance().getEventTracker().logEvent("junk_cleaning_selected_messenger", params);
        }
    }

    private void showClearedResult() {
        if (getActivity() != null) {
            // After a Clear, the second argument is false because clearRequested is already true.
            getMainActivity().showResultInter(R.string.junk_cleared, !clearRequested, 0);
        } else {
            // Without an activity, the result waits until onResume runs again.
            pendingClearedToast = true;
        }
    }

    private void postResultDelayed(long delay) {
        // Handler() binds to the calling thread's looper; callers reach here from runOnUiThread,
        // so the result runs on the main thread.
        new Handler().postDelayed(this::showResultAfterAd, delay);
    }

    private void startClean() {
        cleaning = true;
        // Both buttons stay disabled for the whole clean; nothing in this class turns grantButton
        // back on.
        clearButton.setEnabled(false);
        grantButton.setEnabled(false);
        clearButton.setText(getString(R.string.clearing));
        logSelectedMessengers(model);
        junkCleaner.startClean(model, cleanListener);
    }

    private void subscribeMessengers() {
        if (junkScanner == null) {
            return;
        }
        // The Disposable is kept so onDestroy can stop delivery of messenger lists.
        scanSubscription = junkScanner.appsLive.subscribe(this::onMessengersLoaded);
    }

    /**
     * Update clear button enabled state and label with total size of selected items
     */
    private void updateClearButton() {
        // Adds up the selected category sizes and the selected messengers' sizes, counting a null
        // messenger size as 0. For example, 10 MB cache plus 5 MB temp plus one 2 MB messenger
        // gives a 17 MB label with the button enabled; a total of 0 gives a plain "clear" label
        // and a disabled button.
        Long total = 0L;
        if (sizes != null) {
            if (model.cache) {
                total += sizes.getCacheSize();
            }
            if (model.junk) {
                total += sizes.getJunkSize();
            }
            if (model.temp) {
                total += sizes.getTempSize();
            }
            if (model.system) {
                total += sizes.getSystemSize();
            }
        }

        for (Messenger m : model.messengers) {
            total += (m.size != null) ? m.size : 0;
        }
        if (total > 0) {
            clearButton.setText(getString(R.string.clear_template, SizeFormatter.formatSizeSpanned(total)));
            clearButton.setEnabled(true);
        } else {
            clearButton.setText(getString(R.string.clear));
            clearButton.setEnabled(false);
        }
    }

    /**
     * Update category checkboxes visual states
     */
    private void updateCheckboxes() {
        cacheCheckbox.setChecked(model.cache);
        // Selected rows are fully opaque; unselected ones are dimmed to 40% alpha.
        cacheSize.setAlpha(model.cache ? 1f : 0.4f);

        residualCheckbox.setChecked(model.junk);
        residualSize.setAlpha(model.junk ? 1f : 0.4f);

        tempCheckbox.setChecked(model.temp);
        tempSize.setAlpha(model.temp ? 1f : 0.4f);

        garbageCheckbox.setChecked(model.system);
        garbageSize.setAlpha(model.system ? 1f : 0.4f);
    }

    private void updateSizeLabels() {
        // After Clear, the labels are driven by the clean listener's onProgress, so fresh scan
        // sizes must not overwrite the counting-down values.
        if (sizes == null || clearRequested) {
            return;
        }
        // Only updates the text; the checkbox states are corrected by the setters below.
        cacheSize.setText(SizeFormatter.formatSizeSpanned((long) sizes.getCacheSize()));
        residualSize.setText(SizeFormatter.formatSizeSpanned((long) sizes.getJunkSize()));
        tempSize.setText(SizeFormatter.formatSizeSpanned((long) sizes.getTempSize()));
        garbageSize.setText(SizeFormatter.formatSizeSpanned((long) sizes.getSystemSize()));
        // The total is the messenger sum plus the cleaner's own total, with messengers counted as
        // 0 before any list arrives.
        totalSize.setText(SizeFormatter.formatSize((messengersTotal != null ? messengersTotal : 0) + sizes.getTotal()));
        // A category can only lose its selection here, never gain it: an empty category is
        // unchecked so it cannot count toward Clear. For example, cache selected with size 0
        // becomes unselected.
        setCacheSelected(model.cache && sizes.getCacheSize() > 0);
        setResidualSelected(model.junk && sizes.getJunkSize() > 0);
        setTempSelected(model.temp && sizes.getTempSize() > 0);
        setGarbageSelected(model.system && sizes.getSystemSize() > 0);
    }

    /**
     * Displays the found messengers and adds their rows to the container
     *
     * @param messengers - all found messengers data
     */
    private void onMessengersLoaded(List<Messenger> messengers) {
        if (junkScanner == null) {
            return;
        }

        // After Clear, the messenger rows shown during cleaning must stay in place, so new lists
        // are dropped.
        if (clearRequested) {
            return;
        }

        this.messengers = messengers;
        messengersTotal = 0L;
        // Rows are rebuilt from scratch on each emission, and messengerViews is cleared with them
        // so the two stay in step.
        messengersGroup.removeAllViews();
        messengerViews.clear();
        for (Messenger m : messengers) {
            // Messengers with a null size get no row and add nothing to messengersTotal.
            if (m.size != null) {
                MessengerListView messengerView = new MessengerListView(getContext());
                messengerView.setMessenger(m);
                messengerView.setListener((compoundButton, checked) -> onMessengerChecked(m, compoundButton, checked));
                messengersGroup.addView(messengerView);
                messengerViews.add(messengerView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messengerView.getLayoutParams();
                // addView has already given the row default LinearLayout params, so the cast holds
                // and the 8 dp top margin separates the rows.
                params.topMargin = DpUtils.dpToPx(8);
                messengersTotal += m.size;
            }
        }
        updateSizeLabels();
        // Fresh rows start fully selected. With no rows, the header checkbox is simply cleared.
        setMessengersChecked(messengerViews.size() > 0);
    }

    /**
     * Update {@link #messengersCheckbox} state - become checked only if all items are checked
     */
    private void updateMessengersCheckbox() {
        boolean checked;
        // enable header toggle only if there are any messengers installed
        if (messengerViews.size() > 0) {
            // update main toggle status
            checked = messengerViews.size() == model.messengers.size();
            messengersCheckbox.setChecked(checked);
            messengersSize.setAlpha(checked ? 1f : 0.4f);
        }
    }

    /**
     * Update {@link #totalCheckbox} state - become checked only if all items are checked
     */
    private void updateTotalCheckbox() {
        // With no messenger rows and none selected, the 0 == 0 comparison counts messengers as
        // complete, so the four categories alone decide the state.
        boolean allChecked = model.cache && model.junk && model.temp && model.system
                && messengerViews.size() == model.messengers.size();
        totalCheckbox.setChecked(allChecked);
        totalSize.setAlpha(allChecked ? 1f : 0.4f);
    }

    private void setCacheSelected(boolean selected) {
        model.cache = selected;
        refreshSelection();
    }


    private void setGarbageSelected(boolean selected) {
        model.system = selected;
        refreshSelection();
    }

    private void setMessengersChecked(boolean checked) {
        // handle state when number of message apps is zero
        if (messengerViews.isEmpty()) {
            messengersCheckbox.setChecked(checked);
            messengersSize.setAlpha(checked ? 1f : 0.4f);
        } else {
            // Only the row views are set here; model.messengers changes through onMessengerChecked
            // when a row reports a change.
            for (MessengerListView li : messengerViews) {
                li.setChecked(checked);
            }
        }
    }

    private void resetAwaitingPermission() {
        awaitingPermission = false;
    }

    private void setResidualSelected(boolean selected) {
        model.junk = selected;
        refreshSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_system_clean_details, container, false);
        ButterKnife.bind(this, rootView);

        // Logs the screen opening once per view creation.
        TerraSdk.getInstance().getEventTracker().onAdEvent("junk_cleaning_open");


        // A fresh cleaner is created per view, but the scanner and permission helper are shared
        // instances taken from App.
        junkCleaner = new JunkCleaner((App) getContext().getApplicationContext());
        junkScanner = ((App) getContext().getApplicationContext()).getJunkScanner();

        permissionHelper = ((App) getContext().getApplicationContext()).getPermissionHelper();

        initBilling();

        // The scan is started before subscribing, and results reach onMessengersLoaded through
        // appsLive.
        junkScanner.startScan();
        subscribeMessengers();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (scanSubscription != null) {
            // The subscription lives until the fragment itself is destroyed, not just its view;
            // onMessengersLoaded still has to check its own state.
            scanSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // release listeners
        cleanListener = null;
        scanListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a result that showClearedResult could not show while no activity was attached.
        if (pendingClearedToast) {
            pendingClearedToast = false;
            getMainActivity().showResultInter(R.string.junk_cleared, !clearRequested, 0);
        }

        // Any permission request started from the grant button is considered finished once the
        // screen is resumed.
        resetAwaitingPermission();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selection is saved. Sizes and messenger rows come back from a new scan.
        outState.putParcelable("model", model);
    }

    @Override
    public ScreenOptions getScreenOptions() {
        return new ScreenOptions(true, true, true, false);
    }

    @Override
    public void onReady() {
        billingReady = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fixed key is used so that onStop removes the same registration and a second onStart
        // replaces it instead of adding another.
        junkCleaner.addListener("junk_details", this::onSizesLoaded);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Billing is registered only once, in onCreateView, so after a stop the fragment stays
        // unsubscribed.
        billingManager.removeListener(this);
        // Stops size callbacks while the fragment is not visible; onStart adds them again under
        // the same key.
        junkCleaner.removeListener("junk_details");
    }

    @Override
    public int getTitleRes() {
        return R.string.system_clean_string;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreateView, so the restored selection replaces the empty one created
            // with the field.
            model = savedInstanceState.getParcelable("model");
        }
    }

    @Override
    public boolean onBackPressed() {
        // do not go back when cleaning
        return cleaning;
    }

    @OnClick
    public void onCacheClicked() {
        // ButterKnife delivers the click after the checkbox has toggled, so isChecked is already
        // the new state; the same holds for every checkbox handler below.
        setCacheSelected(cacheCheckbox.isChecked());
    }

    @OnClick
    public void onClearClicked() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // Set before startClean so that size updates and messenger lists arriving from now on
            // cannot overwrite the cleaning progress.
            clearRequested = true;
            // if ad allowed, load up interstitial
            if (!activity.getAdsManager().isNativeLoaded()) {
                // Preloads the interstitial when no native ad is loaded, so it is ready by the
                // time the clean ends.
                activity.getAdsManager().getInterstitialManager().loadInterstitial(false, null);
            }

            TerraSdk.getInstance().getEventTracker().onAdEvent("junk_cleaning_start");
            startClean();
        }
    }

    @OnClick
    public void onGarbageClicked() {
        setGarbageSelected(garbageCheckbox.isChecked());
    }

    @OnClick
    public void onGrantPermissionClicked() {
        // Only records that a grant is pending and logs the click; the flag is cleared in
        // onResume.
        if (permissionHelper != null) {
            awaitingPermission = true;
            TerraSdk.getInstance().getEventTracker().onAdEvent("junk_cleaning_grant_permission_clicked");
        }
    }


    @OnClick
    public void onMessengersArrowClicked() {
        messengersExpanded = !messengersExpanded;
        // The arrow and visibility follow the new flag: the list starts collapsed.
        if (messengersExpanded) {
            messengersArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_arrow_drop_down_24));
        } else {
            messengersArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_arrow_right_24));
        }
        messengersGroup.setVisibility(messengersExpanded ? View.VISIBLE : View.GONE);
    }


    @OnClick
    public void onMessengersClicked() {
        // With rows present, this changes the rows and their listeners update the model. With
        // none, only the header checkbox changes.
        setMessengersChecked(messengersCheckbox.isChecked());
    }

    @OnClick
    public void onResidualClicked() {
        setResidualSelected(residualCheckbox.isChecked());
    }

    @OnClick
    public void onTempClicked() {
        setTempSelected(tempCheckbox.isChecked());
    }

    @OnClick
    public void onTotalClicked() {
        // The total checkbox applies its state to all four categories and every messenger row.
        setAllSelected(totalCheckbox.isChecked());
    }
}
