/*
 * Volley request to purchases/check whose JSON body holds the product id, purchase token and
 * conversion id, plus the server key when it is non-empty; the body goes through processLight with
 * the inherited mode and key.
 */
package com.lanbelix.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import app.network.BaseRequest;

public class PurchaseCheckRequest extends BaseRequest {
    private final String productId;
    private final String purchaseToken;
    private final String conversionId;
    private final String serverKey;

    public PurchaseCheckRequest(
            Context ctx, String productId, String purchaseToken,
            String conversionId, String serverKey,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(ctx, "purchases/check", listener, errorListener);
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.conversionId = conversionId;
        this.serverKey = serverKey;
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
        try {
            // JSONObject.put with a null value removes the name, so a null product id or token is
            // simply absent from the body.
            body.put("productId", productId);
            body.put("purchaseToken", purchaseToken);
            // Unlike DeviceStatRequest, the conversion id is sent without the native process step.
            body.put("conversionId", conversionId);
            // TextUtils.isEmpty treats null and "" alike, so either one leaves serverKey out.
            if (!TextUtils.isEmpty(serverKey)) {
                body.put("serverKey", serverKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
