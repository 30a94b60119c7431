package ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.AppOpenLoadTask;
import com.google.android.gms.internal.ads.ErrorReporter;

/**
 * Runnable task that loads an app open ad with the given orientation and reports an
 * {@link IllegalStateException} instead of throwing it.
 */
class LoadTaskWithOrientation implements Runnable {

    private final Context context;
    private final String adUnitId;
    private final AdRequest request;
    /**
     * Passed to AppOpenLoadTask unchanged, exactly as on the inline path.
     */
    private final int orientation;
    private final AppOpenLoader.LoadCallback callback;

    LoadTaskWithOrientation(
            Context context,
            String adUnitId,
            AdRequest request,
            int orientation,
            AppOpenLoader.LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only IllegalStateException is caught; any other runtime exception still escapes run() on
        // the executor thread. The tag matches LoadTask's, so reports from both overloads share
        // it.
        try {
            new AppOpenLoadTask(context, adUnitId, request, orientation, callback).load();
        } catch (IllegalStateException ex) {
            ErrorReporter.get(context).report(ex, "AppOpenAd.load");
        }
    }
}
