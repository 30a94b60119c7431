package app.telemetry;

import g6.i_2;

import h6.r_2;

/**
 * Remote call that forwards one telemetry record to the service and then completes the task.
 */
public final class TelemetryRequestCall implements i_2 {
    public final r_2 request;

    public TelemetryRequestCall(r_2 request) {
        this.request = request;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        r_2 data = this.request;
        TelemetryServiceClient client = (TelemetryServiceClient) obj;
        e7.i_2 taskSource = (e7.i_2) obj2;
        int apiFlags = TelemetryClient.API_FLAGS;
        ((TelemetryService) client.D()).sendTelemetryData(data);
        // The task completes with null only after the send call returns, so a throwing send leaves
        // the task incomplete.
        taskSource.c(null);
    }
}
