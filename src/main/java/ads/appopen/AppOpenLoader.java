package ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.internal.ads.AdExecutors;
import com.google.android.gms.internal.ads.AdsFlag;
import com.google.android.gms.internal.ads.AdsFlags;
import com.google.android.gms.internal.ads.AppOpenLoadTask;
import com.google.android.gms.internal.ads.SettingsProvider;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Abstract app open ad; the static load methods hand loaded instances to a LoadCallback rather
 * than returning them.
 */
public abstract class AppOpenLoader {

    /**
     * Callback that receives the loaded {@link AppOpenLoader}.
     */
    public abstract static class LoadCallback extends AdLoadCallback<AppOpenLoader> {
    }

    /** Sets the {@link FullScreenContentCallback}. */
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    /** Sets the {@link OnPaidEventListener}. */
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    /** Returns information about the loaded ad. */
    public abstract ResponseInfo getResponseInfo();

    /**
     * Loads an app open ad with the given orientation. When both flags are on, the load runs
     * on an executor instead of the calling thread.
     */
    @Deprecated
    public static void loadWithOrientation(
            Context context,
            String id,
            AdRequest request,
            int resultScreenOrientation,
            final LoadCallback callback) {
        // These checks run on the caller's thread before any work, so a null argument fails at
        // once even when the load later runs on the executor.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(id, "adUnitId cannot be null.");
        Preconditions.checkNotNull(request, "AdRequest cannot be null.");
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");

        AdsFlags.initialize(context);

        // The load stays on the calling thread unless both flags are true. Each flag is unboxed,
        // so a null value here throws NullPointerException.
        if (!(Boolean) AdsFlag.BACKGROUND_LOADING.getValue()
                || !(Boolean) SettingsProvider.get().getFlag(AdsFlags.APP_OPEN_BACKGROUND_LOADING)) {
            // This inline path does not catch IllegalStateException; only the executor tasks
            // report it instead of throwing.
            new AppOpenLoadTask(context, id, request, resultScreenOrientation, callback).load();
        } else {
            AdExecutors.BACKGROUND.execute(
                    new LoadTaskWithOrientation(context, id, request, resultScreenOrientation, callback));
        }
    }

    /**
     * Loads an app open ad. When both flags are on, the load runs on an executor instead of
     * the calling thread.
     */
    public static void load(
            Context context,
            String id,
            AdRequest request,
            final LoadCallback callback) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(id, "adUnitId cannot be null.");
        Preconditions.checkNotNull(request, "AdRequest cannot be null.");
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");

        AdsFlags.initialize(context);

        if (!(Boolean) AdsFlag.BACKGROUND_LOADING.getValue()
                || !(Boolean) SettingsProvider.get().getFlag(AdsFlags.APP_OPEN_BACKGROUND_LOADING)) {
            // This overload always passes orientation 3; loadWithOrientation passes the caller's
            // value instead.
            new AppOpenLoadTask(context, id, request, 3, callback).load();
        } else {
            AdExecutors.BACKGROUND.execute(new LoadTask(context, id, request, callback));
        }
    }

    /** Show the ad. */
    public abstract void show(Activity activity);
}
