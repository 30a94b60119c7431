/*
 * Passes the referrer answer between two threads. The store's callback records the details and
 * opens a one-shot latch. releaseLock blocks its caller until the latch opens or ten seconds pass,
 * then reads what is there. The listener field is read only in releaseLock, so it must be set
 * first. startupFlag turns true only after the listener has returned.
 */
package startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import environment.AndroidEnvironment;
import params.DeeplinkInfoProvider;
import params.SessionInfoProvider;

/**
 * The tracking client's startup: asks the store for the install referrer as soon as it is made,
 * and on releaseLock() waits for that answer (at most 10 s), counts the session and hands the
 * session and referrer parameters to the listener.
 */
public class StartupManager {

    public interface StartupListener {
        void onStartupComplete(SessionInfoProvider sessionProvider, DeeplinkInfoProvider deeplinkProvider);
    }

    private static final long REFERRER_WAIT_SECONDS = 10;

    public StartupListener listener;

    private final AndroidEnvironment environment;
    private final AtomicBoolean startupFlag = new AtomicBoolean(false);
    private final CountDownLatch referrerAnswered = new CountDownLatch(1);
    /**
     * Volatile because the callback thread writes it and releaseLock's thread reads it. It stays
     * null after a failed response, a failed read or a timeout.
     */
    private volatile ReferrerDetails referrer;

    public StartupManager(Context context, AndroidEnvironment environment) {
        this.environment = environment;

        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Any other response code leaves referrer null but still opens the latch, so
                // releaseLock does not wait the full ten seconds.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        referrer = client.getInstallReferrer();
                    } catch (RemoteException e) {
                        Log.d("GaldeliaStartup", "Install referrer not read", e);
                    }
                    client.endConnection();
                }
                referrerAnswered.countDown();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A disconnect also opens the latch. Counting down a latch that is already at zero
                // does nothing, so a second call is harmless.
                referrerAnswered.countDown();
            }
        });
    }

    /** True once startup has completed. */
    public AtomicBoolean startupFlag() {
        return startupFlag;
    }

    public void releaseLock() {
        try {
            // The boolean result is ignored: after a timeout the code goes on with whatever
            // referrer holds, possibly null.
            referrerAnswered.await(REFERRER_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers; startup then finishes without waiting any
            // longer.
            Thread.currentThread().interrupt();
        }

        SharedPreferences prefs = environment.getPreferences("galdeliaSessionPreferences");
        // Each call counts one session: a missing or zero count becomes 1 and is written back.
        int sessionCount = prefs.getInt("sessionCount", 0) + 1;
        prefs.edit().putInt("sessionCount", sessionCount).apply();
        // The time is counted in ms from SdkUtils.startTime. For example, a start at 1000 and a
        // current time of 4000 give 3000.
        SessionInfoProvider session = new SessionInfoProvider(sessionCount, new Date().getTime() - SdkUtils.startTime);

        // Read once into a local so the null check and the later reads use the same object.
        ReferrerDetails details = referrer;
        DeeplinkInfoProvider deeplink = null;
        if (details != null && details.getInstallReferrer() != null) {
            deeplink = new DeeplinkInfoProvider(details.getInstallReferrer(),
                details.getReferrerClickTimestampSeconds(), details.getInstallBeginTimestampSeconds());
        }

        if (listener != null)
            listener.onStartupComplete(session, deeplink);
        startupFlag.set(true);
    }
}
