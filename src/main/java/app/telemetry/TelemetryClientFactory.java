/*
 * Gives TelemetryClient's Api its client construction step, passing every argument through to zap.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.zap;

/**
 * Builds the service client for the telemetry API; apiOptions is the options object the API was
 * registered with.
 */
final class TelemetryClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        // The options arrive untyped because the builder is raw; any other type throws
        // ClassCastException here.
        TelemetryLoggingOptions options = (TelemetryLoggingOptions) apiOptions;
        // Context, looper, settings and both callbacks are passed through unchanged.
        return new zap(context, looper, settings, options, callbacks, listener);
    }
}
