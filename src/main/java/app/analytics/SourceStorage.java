/*
 * Persists install referrer values in a private SharedPreferences file, one string per key, plus
 * the whole parameter map as JSON. Setters are package-private, so only this package writes;
 * conversion id, server id and params are readable from outside.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SourceStorage {

    private final SharedPreferences prefs;
    private final Gson gson;

    public SourceStorage(Context context) {
        prefs = context.getSharedPreferences("source_prefs", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public String getConversionId() {
        return prefs.getString("cnv_id_string", null);
    }

    /**
     * With nothing stored, an empty HashMap is returned; otherwise Gson parses into a raw Map, so
     * the String value type is not checked.
     */
    public Map<String, String> getParams() {
        String json = prefs.getString("params_string", null);
        if (json == null)
            return new HashMap<>();
        return gson.fromJson(json, Map.class);
    }

    public String getServerId() {
        return prefs.getString("srv_id_string", null);
    }

    void setConversionId(String value) {
        // apply updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit().putString("cnv_id_string", value).apply();
    }

    void setCountry(String value) {
        prefs.edit().putString("country_string", value).apply();
    }

    void setParams(Map<String, String> params) {
        try {
            // A serialization failure is reported to Crashlytics and leaves the JSON stored before
            // it in place.
            String json = gson.toJson(params);
            prefs.edit().putString("params_string", json).apply();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    void setReferrerUrl(String value) {
        prefs.edit().putString("referrer_url_string", value).apply();
    }

    void setSenId(String value) {
        prefs.edit().putString("sen_id_string", value).apply();
    }

    void setSource(String value) {
        prefs.edit().putString("source_string", value).apply();
    }

    void setServerId(String value) {
        prefs.edit().putString("srv_id_string", value).apply();
    }

    void setZoneId(String value) {
        prefs.edit().putString("zone_id_string", value).apply();
    }
}
