/*
 * Volley request to device-usage-statistic whose JSON body holds the conversion id run through the
 * native process call, the event type, and the optional server key, value and parameters.
 * getEncodedBody builds that body and passes it through processLight with the mode and key
 * inherited from BaseRequest.
 */
package com.lanbelix.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import app.network.BaseRequest;

public class DeviceStatRequest extends BaseRequest {
    private final String conversionId;
    private final String serverKey;
    private final String eventType;
    private final Double eventValue;
    private final Bundle eventParams;

    public DeviceStatRequest(Context ctx, String conversionId, String serverKey,
                             String eventType, Double eventValue, Bundle eventParams,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(ctx, "device-usage-statistic", listener, errorListener);
        this.conversionId = conversionId;
        this.serverKey = serverKey;
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.eventParams = eventParams;
        Log.d("TerraSDK", "StatisticRequest: " + conversionId);
    }

    @Override
    protected String getEncodedBody() {
        String rawData = getRawBody();
        NativeDtLibrary library = new NativeDtLibrary();
        return library.processLight(rawData, mode, key);
    }

    @Override
    protected String getRawBody() {
        JSONObject body = new JSONObject();
        NativeDtLibrary library = new NativeDtLibrary();
        try {
            // The conversion id is transformed on its own here, and then again as part of the
            // whole body in getEncodedBody.
            body.put("conversionId", library.process(conversionId, mode, key));
            body.put("eventType", eventType);
            if (serverKey != null) {
                body.put("serverKey", serverKey);
            }
            if (eventValue != null) {
                body.put("eventValue", eventValue);
            }
            if (eventParams != null) {
                JSONObject params = new JSONObject();
                if (eventParams.containsKey("cnv_id")) {
                    // Removes the key from the caller's Bundle in place, so it is gone there after
                    // the body is built.
                    eventParams.remove("cnv_id");
                }
                for (String key : eventParams.keySet()) {
                    // JSONObject.put throws for a NaN or infinite double, and the catch then
                    // leaves eventParams out of the body.
                    params.put(key, eventParams.get(key));
                }
                body.put("eventParams", params);
            }
        } catch (JSONException e) {
            // Only prints the trace; whatever was put before the failure is still returned and
            // sent.
            e.printStackTrace();
        }
        return body.toString();
    }
}
