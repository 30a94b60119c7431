/*
 * Volley request to the fcm endpoint that sends the push token, the device language read from the
 * context at construction, and the current timezone offset; the JSON body goes through
 * processLight with the inherited mode and key.
 */
package com.lanbelix.sdk.api;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import app.network.BaseRequest;

public class FcmRegisterRequest extends BaseRequest {
    private final String token;

    private final String locale;

    public FcmRegisterRequest(Context ctx, String token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(ctx, "fcm", listener, errorListener);
        this.token = token;
        Locale locale = ctx.getResources().getConfiguration().locale;
        // getLanguage keeps only the language code, for example "en" for en_US.
        this.locale = locale.getLanguage();
    }

    private String formatTimezoneOffset() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();
        // SimpleDateFormat uses the default time zone, so the GMT calendar supplies only the
        // instant and pattern Z prints the default zone's offset, for example +0200 for two hours
        // ahead of UTC.
        DateFormat date = new SimpleDateFormat("Z");
        return date.format(currentLocalTime);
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
            body.put("token", token);
            body.put("timezone", formatTimezoneOffset());
            body.put("locale", locale);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return body.toString();
    }
}
