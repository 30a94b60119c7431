/*
 * Remote call that hands one TelemetryData to the connected service and then completes its task.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.service.zai;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryRequestCall implements RemoteCall {
    public final TelemetryData request;

    public TelemetryRequestCall(TelemetryData request) {
        this.request = request;
    }

    /**
     * Both parameters arrive untyped and are cast to zap and a Void completion source.
     */
    @Override
    public final void accept(Object remoteClient, Object completionSource) throws RemoteException {
        zap client = (zap) remoteClient;
        TaskCompletionSource<Void> taskSource = (TaskCompletionSource<Void>) completionSource;
        ((zai) client.getService()).zae(request);
        // Reached only if zae returns; a RemoteException propagates instead, and the result is not
        // set here.
        taskSource.setResult(null);
    }
}
