/*
 * GET request to health/strike with no error listener and an empty raw body, which still goes
 * through processLight before being sent.
 */
package com.lanbelix.sdk.api;

import android.content.Context;

import com.android.volley.Response;

import app.network.BaseRequest;

class HealthStrikeRequest extends BaseRequest {
    HealthStrikeRequest(Context ctx, Response.Listener<String> listener) {
        super(Method.GET, ctx, "health/strike", listener, null);
    }

    @Override
    protected String getRawBody() {
        return "";
    }

    @Override
    protected String getEncodedBody() {
        String rawData = getRawBody();
        NativeDtLibrary library = new NativeDtLibrary();
        return library.processLight(rawData, mode, key);
    }

}
