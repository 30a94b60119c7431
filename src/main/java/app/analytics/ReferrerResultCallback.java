package app.analytics;

import mc.b_2;

/**
 * Connects the referrer setup result to the tracker's emitter.
 */
class ReferrerResultCallback implements InstallReferrerTracker.InstallReferrerCallback {

    final InstallReferrerTracker tracker;
    final b_2 emitter;

    ReferrerResultCallback(InstallReferrerTracker tracker, b_2 emitter) {
        this.tracker = tracker;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess() {
        tracker.processInstallReferrer(emitter);
    }

    @Override
    public void onError() {
        // Disposed emitters are not signalled, since emitting to them is pointless.
        if (!emitter.b())
            emitter.onError(new IllegalStateException("parsing was failed"));
    }
}
