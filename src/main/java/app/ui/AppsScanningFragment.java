/*
 * Screen shown while installed apps are scanned. onViewCreated runs the scan off the main thread,
 * and its result creates and loads an interstitial whose TimedInterstitialCallback later shows it.
 * The ad's action, or a load error, leads to navigateByApps, which replaces this screen with an
 * apps list or an empty screen. A scan failure is reported to the tracker and to MainActivity
 * instead. The static accessors let TimedInterstitialCallback reach the private interstitial, the
 * disposable and the navigation methods. Subscriptions live in a CompositeDisposable that is
 * created per view and disposed in onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cll.cellcleaner.app.R;

import cll.cellcleaner.app.activities.MainActivity;

import app.ads.AdsManager;

import app.ads.InterstitialLoader;

import base.BaseFragment;

import base.ScreenOptions;

import app.core.TerraSdk;

import app.core2.FeatureFlags;

import hub.CleanerServiceHub;

import navigation.BackPressHandler;
import navigation.NavRequest;

import app.screens.AppsEmptyScreen;
import app.screens.FreeAppsListScreen;
import app.screens.PaidAppsListScreen;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import security.scan.ScanAppInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class AppsScanningFragment extends BaseFragment implements BackPressHandler {
    /**
     * Created in onViewCreated and cleared in onDestroyView, so it is null while no view exists.
     */
    private CompositeDisposable disposable;
    /**
     * Set only once a scan result arrives; destroyed and cleared in onDestroy.
     */
    private InterstitialLoader interstitial;
    private ConfirmDialog warningDialog = new ConfirmDialog();

    public static final InterstitialLoader getInterstitial(AppsScanningFragment fragment) {
        return fragment.interstitial;
    }

    public static final CompositeDisposable getDisposable(AppsScanningFragment fragment) {
        return fragment.disposable;
    }

    public static final void onAppsLoaded(AppsScanningFragment fragment, List apps) {
        fragment.navigateByApps(apps);
    }

    public static final void setInterstitial(AppsScanningFragment fragment, InterstitialLoader interstitial) {
        fragment.interstitial = interstitial;
    }

    public static final void showInterstitialFor(AppsScanningFragment fragment, List apps) {
        fragment.showInterstitial(apps);
    }

    private final void navigateByApps(List<ScanAppInfo> apps) {
        boolean found = false;
        // Sets found if any app reports multiple threats; an empty list leaves it false. Example:
        // with three apps where only the second has multiple threats, the loop stops at the second
        // and the list screen opens.
        if (!(apps instanceof Collection) || !apps.isEmpty()) {
            Iterator<ScanAppInfo> it = apps.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().isMultipleThreats()) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (found) {
            navigateToAppsList();
        } else {
            navigateToEmpty();
        }
    }

    private final void navigateToEmpty() {
        CleanerServiceHub.from(requireActivity()).open(AppsEmptyScreen.Companion.newInstance(), NavRequest.REPLACE);
    }

    private final void navigateToAppsList() {
        // Paid users get the paid list screen and others the free one; the "list" event is logged
        // only on this branch.
        Analytics.INSTANCE.logEvent("list");
        CleanerServiceHub.from(requireActivity()).open(FeatureFlags.getInstance().isPaid() ? PaidAppsListScreen.Companion.newInstance() : FreeAppsListScreen.Companion.newInstance(), NavRequest.REPLACE);
    }

    private static final void onScanResult(Function1 function, Object result) {
        function.invoke(result);
    }

    private static final void onScanError(Function1 function, Object error) {
        function.invoke(error);
    }

    private final void showExitDialog() {
        // Mask 24 sets both bit 8 and bit 16, so both callbacks are dropped: Stop only goes home
        // and Cancel only closes the dialog.
        ConfirmDialog.showDialog(this.warningDialog, requireActivity(), R.string.stop, R.string.cancel, null, null, 24, null);
    }

    private static final void navigateAfterInterstitial(AppsScanningFragment fragment, List apps) {
        fragment.navigateByApps(apps);
    }

    /**
     * Does nothing when no loader exists; otherwise navigation waits until the ad's show listener
     * fires.
     */
    private final void showInterstitial(List<ScanAppInfo> apps) {
        InterstitialLoader interstitialLoader = this.interstitial;
        if (interstitialLoader != null) {
            interstitialLoader.show(requireActivity(), "apps_manager", new InterstitialLoader.ActionShowListener(() -> {
                navigateAfterInterstitial(this, apps);
                return Unit.INSTANCE;
            }));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Analytics.INSTANCE.logEvent("start");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_apps_manager_scanning, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The loader is tied to the fragment rather than the view, so it is released here and not
        // in onDestroyView.
        InterstitialLoader interstitialLoader = this.interstitial;
        if (interstitialLoader != null) {
            interstitialLoader.destroy();
        }
        this.interstitial = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.warningDialog.dismiss();
        CompositeDisposable compositeDisposable = this.disposable;
        if (compositeDisposable != null) {
            // Disposing here also cancels any pending ad delay timer that
            // TimedInterstitialCallback added to this set.
            compositeDisposable.dispose();
        }
        this.disposable = null;
        super.onDestroyView();
    }

    @Override
    public ScreenOptions getScreenOptions() {
        return new ScreenOptions(true, false, false, false);
    }

    @Override
    public int getTitleRes() {
        return R.string.apps_manager_title;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Scan start time; TimedInterstitialCallback measures its nine-second delay from here.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Collects the scan subscription and the ad delay timer so onDestroyView can dispose them
        // together; each view gets its own.
        this.disposable = new CompositeDisposable();
        CompositeDisposable compositeDisposable = this.disposable;
        Single scan = TerraSdk.getInstance().getManagerFactory().getCpuManager().scanApps().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Function1<List<ScanAppInfo>, Unit> resultHandler = apps -> {
            MainActivity activity = getMainActivity();
            AdsManager adsManager;
            InterstitialLoader loader;
            // A loader with timeout 15 is made only when the host MainActivity has an AdsManager;
            // otherwise the loader stays null and nothing below runs.
            if (activity != null && (adsManager = activity.getAdsManager()) != null) {
                loader = adsManager.createInterstitialLoaderWithTimeout(15);
            } else {
                loader = null;
            }
            setInterstitial(this, loader);
            InterstitialLoader current = getInterstitial(this);
            if (current != null) {
                // The callback decides when to show the ad, or navigates directly if loading
                // fails.
                current.load(requireActivity(), new TimedInterstitialCallback(elapsedRealtime, this, apps));
            }
            return Unit.INSTANCE;
        };
        Consumer resultConsumer = result -> onScanResult(resultHandler, result);
        // On scan failure no navigation happens here; the tracker gets "scanning_is_broken" and
        // MainActivity's onScanningFailed is called.
        Function1<Throwable, Unit> errorHandler = error -> {
            TerraSdk.getInstance().getEventTracker().onAdEvent("scanning_is_broken");
            MainActivity activity = getMainActivity();
            if (activity != null) {
                activity.onScanningFailed();
            }
            return Unit.INSTANCE;
        };
        Disposable subscription = scan.subscribe(resultConsumer, error -> onScanError(errorHandler, error));
        // Adding it lets onDestroyView cancel a scan that is still running when the view goes
        // away.
        compositeDisposable.add(subscription);
    }

    @Override
    public boolean onBackPressed() {
        Analytics.INSTANCE.logEvent("back_home");
        // Free users get default back handling because false is returned; paid users see the exit
        // dialog and the press is consumed.
        if (!FeatureFlags.getInstance().isPaid()) {
            return false;
        }
        showExitDialog();
        return true;
    }
}
