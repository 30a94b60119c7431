/*
 * Measures and deletes directories of a fixed list of messaging apps under external storage. The
 * static APPS list is published through appsLive. startScan sums each app's directory sizes on the
 * io scheduler and republishes the list on the main thread. cleanNext handles requested apps one
 * at a time: it animates a countdown, deletes their directories afterwards, and repeats until none
 * has a positive size, then rescans before onFinished. Sizes are written into the shared Messenger
 * objects, so every JunkScanner instance sees the same values.
 */
package app.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import cll.cellcleaner.app.R;

import live.LiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import model.CleanRequest;
import model.Messenger;

import app.cleaner.support.FileUtils;
import app.cleaner.support.PermissionHelper;

public class JunkScanner {

    /**
     * Built once per class load. Each entry gives a package, a label, an icon and paths relative
     * to external storage that are measured and deleted.
     */
    private static final List<Messenger> APPS = new ArrayList<>();

    static {
        APPS.add(new Messenger(Messenger.Type.TELEGRAM, "org.telegram.messenger", "Telegram",
                R.drawable.ic_telegram,
                Arrays.asList(
                        "/Telegram",
                        "/Android/data/org.telegram.messenger/cache",
                        "/Android/data/org.telegram.messenger.web/cache")));
        APPS.add(new Messenger(Messenger.Type.TELEGRAM_X, "org.thunderdog.challegram", "TelegramX",
                R.drawable.ic_telegram_x,
                Arrays.asList(
                        "/Android/data/org.thunderdog.challegram/cache",
                        "/Android/data/org.thunderdog.challegram/files")));
        APPS.add(new Messenger(Messenger.Type.WHATSAPP, "com.whatsapp", "WhatsApp",
                R.drawable.ic_whatsapp,
                Arrays.asList(
                        "/Android/media/com.whatsapp/WhatsApp/Media",
                        "/Android/data/com.whatsapp/cache")));
        APPS.add(new Messenger(Messenger.Type.VIBER, "com.viber.voip", "Viber",
                R.drawable.ic_viber,
                Arrays.asList(
                        "/viber/media",
                        "/Android/data/com.viber.voip/cache")));
        APPS.add(new Messenger(Messenger.Type.WECHAT, "com.tencent.mm", "WeChat",
                R.drawable.ic_wechat,
                Arrays.asList(
                        "/tencent/MicroMsg/WeChat",
                        "/Android/data/com.tencent.mm/cache")));
    }

    /**
     * Holds the APPS list itself from construction on.
     */
    public LiveData<List<Messenger>> appsLive = LiveData.create();
    public LiveData<Long> sizeLive = LiveData.create();
    private final Context context;
    private final PermissionHelper storage;

    public JunkScanner(Context context, PermissionHelper storage) {
        this.context = context;
        this.storage = storage;
        // Fills appsLive up front so scanApps and cleanNext have a list to read before any scan
        // has run.
        loadAppList();
    }

    /**
     * The actual deletion and size recompute happen only after the animation ends, on the io
     * scheduler. The app then leaves the request, so one whose files cannot be deleted is not
     * picked again.
     */
    private void animateAppClean(Messenger app, ScanListener listener, CleanRequest request, long maxSize) {
        // The animator works on ints, so the size is animated in steps of 1000 bytes.
        int max = (int) (app.size / 1000);
        // For example, a 2500600-byte app gives max 2500, so the final 600 bytes never show in the
        // countdown.
        ValueAnimator animator = ValueAnimator.ofInt(0, max);
        animator.addUpdateListener(animation -> onAnimationStep(max, animator, listener, app, maxSize, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Deletion runs off the main thread; computeAppSize then records what remains on
                // disk, so the rescanned size reflects anything that could not be deleted.
                Completable.fromAction(() -> {
                    for (String externalPath : app.paths) {
                        File file = FileUtils.getExternalFile(externalPath);
                        if (file != null && file.exists() && file.isDirectory()) {
                            FileUtils.deleteRecursive(file);
                        }
                    }
                    computeAppSize(app);
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // request.messengers must be a list that allows removal.
                            request.messengers.remove(app);
                            cleanNext(request, listener);
                        });
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private List<Messenger> scanApps() {
        // Sizes are written into the shared Messenger objects on the io thread, and the same list
        // is returned.
        List<Messenger> apps = appsLive.getValue();
        for (Messenger messenger : apps) {
            computeAppSize(messenger);
        }
        return apps;
    }

    private void onAppsLoaded(List<Messenger> apps) {
        appsLive.setValue(apps);
    }

    private static void onAnimationStep(int max, ValueAnimator animator, ScanListener listener, Messenger app, long maxSize, ValueAnimator animation) {
        // The app's remaining size and the overall remaining size fall together in 1000-byte
        // steps. For example, max 2500 and animated value 1000 give 1500000 for the app and
        // maxSize minus 1000000 overall.
        listener.onProgress(app, (max - (int) animator.getAnimatedValue()) * 1000L, maxSize - (int) animator.getAnimatedValue() * 1000L);
    }

    /**
     * size stays null when none of the paths is an existing directory, which keeps an absent app
     * apart from one whose directories exist but hold 0 bytes.
     */
    private void computeAppSize(Messenger messenger) {
        messenger.size = null;
        for (String externalPath : messenger.paths) {
            File file = FileUtils.getExternalFile(externalPath);
            if (file != null && file.exists() && file.isDirectory()) {
                if (messenger.size == null) {
                    messenger.size = 0L;
                }
                messenger.size += FileUtils.getSize(file);
            }
        }
    }

    public void startScan() {
        startScan(() -> { });
    }

    /**
     * then runs on the main thread only after appsLive has been set to the rescanned list.
     */
    private void startScan(Runnable then) {
        Single.fromCallable(this::scanApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apps -> {
                    onAppsLoaded(apps);
                    then.run();
                });
    }

    /**
     * maxSize is summed again on every step, so it shrinks as apps are cleaned. The app chosen is
     * the first in request.messengers with a positive size.
     */
    public void cleanNext(CleanRequest request, ScanListener listener) {
        // maxSize covers every listed app with a known size, not only the requested ones.
        List<Messenger> apps = appsLive.getValue();
        long maxSize = 0;
        for (Messenger app : apps) {
            if (app.size != null) {
                maxSize += app.size;
            }
        }
        Messenger nextMessenger = null;
        // Entries with null or zero size are skipped but left in the request.
        for (Messenger messenger : request.messengers) {
            if (messenger.size != null && messenger.size > 0) {
                nextMessenger = messenger;
                break;
            }
        }
        if (nextMessenger != null) {
            listener.onStart(nextMessenger);
            animateAppClean(nextMessenger, listener, request, maxSize);
        } else {
            // onFinished runs once the rescan has put fresh sizes in appsLive.
            startScan(listener::onFinished);
        }
    }

    public void loadAppList() {
        // The static list is shared, so sizes from an earlier scan stay in place until the next
        // scan.
        appsLive.setValue(APPS);
    }

    public interface ScanListener {
        void onFinished();

        void onStart(Messenger messenger);

        /**
         * size and maxSize are bytes still remaining.
         */
        void onProgress(Messenger app, long size, long maxSize);
    }
}
