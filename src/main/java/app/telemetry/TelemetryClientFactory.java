package app.telemetry;

import android.content.Context;
import android.os.Looper;

import g6.h_2;

import h6.u_2;

/**
 * Builds the service client for the telemetry API; obj is the options object the API was
 * registered with.
 */
final class TelemetryClientFactory extends f6.a_2.a_3 {
    @Override
    public final f6.a_2.f_2 b(Context context, Looper looper, h6.d_2 settings, Object obj, g6.c_2 callbacks, h_2 listener) {
        u_2 options = (u_2) obj;
        return new TelemetryServiceClient(context, looper, settings, options, callbacks, listener);
    }
}
