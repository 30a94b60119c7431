package ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.AppOpenLoadTask;
import com.google.android.gms.internal.ads.ErrorReporter;

/**
 * Runnable task that loads an app open ad and reports an {@link IllegalStateException} instead of throwing it.
 */
class LoadTask implements Runnable {

    private final Context context;
    private final String adUnitId;
    private final AdRequest request;
    private final AppOpenLoader.LoadCallback callback;

    LoadTask(
            Context context,
            String adUnitId,
            AdRequest request,
            AppOpenLoader.LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This runs on the executor, where a thrown IllegalStateException would never reach the
        // load caller, so it is passed to ErrorReporter under the "AppOpenAd.load" tag.
        try {
            // Orientation 3 matches the inline path in AppOpenLoader.load.
            new AppOpenLoadTask(context, adUnitId, request, 3, callback).load();
        } catch (IllegalStateException ex) {
            ErrorReporter.get(context).report(ex, "AppOpenAd.load");
        }
    }
}
