/*
 * Client for the ClientTelemetry.API Google Play services API that sends TelemetryData records.
 * The static Api ties that name to TelemetryClientFactory and a client key. log wraps each record
 * in a TelemetryRequestCall and submits it as a best-effort write.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    /**
     * The key and the factory must be created before API, because static initializers run in
     * textual order and API takes both.
     */
    private static final Api.ClientKey<zap> CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<zap, TelemetryLoggingOptions> CLIENT_FACTORY = new TelemetryClientFactory();
    private static final Api<TelemetryLoggingOptions> API = new Api<>("ClientTelemetry.API", CLIENT_FACTORY, CLIENT_KEY);
    public static final int API_FLAGS = 0;

    public TelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        TaskApiCall.Builder<zap, Void> builder = TaskApiCall.builder();
        // Declares zaf.zaa as the features the call needs; with auto-resolve off, a missing
        // feature is not resolved automatically.
        builder.setFeatures(zaf.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryRequestCall(telemetryData));
        // The returned Task completes when TelemetryRequestCall sets its result, or fails if the
        // call fails.
        return doBestEffortWrite(builder.build());
    }
}
