/*
 * Bridges the referrer listener's outcome to the Completable emitter: success hands the emitter to
 * processInstallReferrer, and failure ends the stream with an error unless it was disposed.
 */
package app.analytics;

import io.reactivex.CompletableEmitter;

class ReferrerResultCallback implements InstallReferrerTracker.InstallReferrerCallback {

    final InstallReferrerTracker tracker;
    final CompletableEmitter emitter;

    ReferrerResultCallback(InstallReferrerTracker tracker, CompletableEmitter emitter) {
        this.tracker = tracker;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess() {
        tracker.processInstallReferrer(emitter);
    }

    @Override
    public void onError() {
        if (!emitter.isDisposed())
            emitter.onError(new IllegalStateException("parsing was failed"));
    }
}
