/*
 * Volley request to push-click whose JSON body carries only the uuid, passed through processLight
 * with the inherited mode and key before sending.
 */
package com.lanbelix.sdk.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import app.network.BaseRequest;

public class PushClickRequest extends BaseRequest {
    private final String uuid;

    public PushClickRequest(Context ctx, String uuid, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(ctx, "push-click", listener, errorListener);
        this.uuid = uuid;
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
        // Logs the uuid on every build of the raw body, which getEncodedBody does each time it is
        // called.
        Log.d("TerraSDK", "getStringBody: "+uuid);
        try {
            // A null uuid makes put remove the name, giving the empty body {}.
            body.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
