package app.telemetry;

import android.content.Context;

import e7.Task;

import h6.r_2;
import h6.t_2;
import h6.u_2;

/**
 * Client for the client-telemetry API; it submits each record as a single remote call.
 */
public final class TelemetryClient extends f6.e_2<u_2> implements t_2 {
    /**
     * The key and factory make up the API descriptor, so every instance shares a single connection
     * type.
     */
    private static final f6.a_2.g_2<TelemetryServiceClient> CLIENT_KEY = new f6.a_2.g_2<>();
    private static final f6.a_2.a_3<TelemetryServiceClient, u_2> CLIENT_FACTORY = new TelemetryClientFactory();
    private static final f6.a_2<u_2> API = new f6.a_2<>("ClientTelemetry.API", CLIENT_FACTORY, CLIENT_KEY);
    public static final int API_FLAGS = 0;

    public TelemetryClient(Context context, u_2 options) {
        super(context, API, options, f6.e_2.a_2.c);
    }

    @Override
    public final Task<Void> b(r_2 telemetryData) {
        com.google.android.gms.common.api.internal.c_2.a_2 builder = com.google.android.gms.common.api.internal.c_2.a();
        builder.d(s6.d_2.a);
        // Second argument is false: the call is marked not auto-resolvable.
        builder.c(false);
        builder.b(new TelemetryRequestCall(telemetryData));
        // The returned task completes when TelemetryRequestCall calls its completion method.
        return d(builder.a());
    }
}
