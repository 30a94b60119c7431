/*
 * Turns a Bundle of lifecycle flags and launch extras into logged events. track copies selected
 * keys, classifies the launch into a numeric scenario, and logs the copy under an ias_ prefixed
 * name unless the scenario is 0. It then changes the source Bundle itself. That source is the only
 * state, so step and from_hide carry over only when the same instance is passed again.
 */
package app.analytics;

import android.content.Intent;
import android.os.Bundle;

import app.core.TerraSdk;

public final class IasEventReporter {

    private static Bundle buildEventParams(Bundle source) {
        // Stays -1 when a lifecycle flag is set but no branch below matches; track still logs -1.
        int scenario = -1;
        Bundle params = new Bundle();

        params.putLong("timestamp", source.getLong("timestamp"));
        params.putInt("step", source.getInt("step"));
        params.putBoolean("is_premium", source.getBoolean("is_premium"));
        params.putBoolean("consent_was_given", source.getBoolean("consent_was_given"));
        params.putString("action", source.getString("action"));
        params.putString("sub_scenario", source.getString("sub_scenario"));
        params.putString("activity_id", source.getString("activity_id"));

        // Lifecycle flags are copied only when true, and optional keys only when present; the keys
        // above always appear, with 0, false or null when missing.
        if (source.getBoolean("on_create"))
            params.putBoolean("on_create", true);
        if (source.getBoolean("on_stop"))
            params.putBoolean("on_stop", true);
        if (source.getBoolean("on_destroy"))
            params.putBoolean("on_destroy", true);
        if (source.getBoolean("on_newintent"))
            params.putBoolean("on_newintent", true);
        if (source.getBoolean("on_resume"))
            params.putBoolean("on_resume", true);
        if (source.getBoolean("on_start"))
            params.putBoolean("on_start", true);
        if (source.containsKey("load_retry"))
            params.putInt("load_retry", source.getInt("load_retry"));
        if (source.containsKey("error_code"))
            params.putInt("error_code", source.getInt("error_code"));
        if (source.containsKey("error_message"))
            params.putString("error_message", source.getString("error_message"));
        if (source.containsKey("t_since_load_started"))
            params.putLong("t_since_load_started", source.getLong("t_since_load_started"));
        if (source.containsKey("consent_given"))
            params.putBoolean("consent_given", source.getBoolean("consent_given"));
        if (source.containsKey("is_our_activity"))
            params.putBoolean("is_our_activity", source.getBoolean("is_our_activity"));
        if (source.containsKey("our_activity_name"))
            params.putString("our_activity_name", source.getString("our_activity_name"));

        // on_create takes priority over on_start. Example: extras with fromNotification and
        // scheduledNotify but not serverNotify give 8; with neither notify flag they give 6.
        if (source.getBoolean("on_create")) {
            if (source.getBundle("extras") != null &&
                source.getBundle("extras").getBoolean("fromWidget"))
                scenario = 4;
            else if (source.getBundle("extras") != null &&
                source.getBundle("extras").getBoolean("fromNotification")) {
                if (source.getBundle("extras").getBoolean("serverNotify"))
                    scenario = 10;
                else
                    scenario = source.getBundle("extras").getBoolean("scheduledNotify") ? 8 : 6;
            } else if (source.getString("action") != null &&
                source.getString("action").equals(Intent.ACTION_MAIN)) {
                scenario = 1;
                params.putInt("scenario", scenario);
                return params;
            }
        } else if (source.getBoolean("on_start")) {
            // A start without on_newintent gives 3, whatever the extras hold.
            if (!source.getBoolean("on_newintent"))
                scenario = 3;
            else if (source.getBundle("extras") != null &&
                source.getBundle("extras").getBoolean("fromWidget"))
                scenario = 5;
            else if (source.getBundle("extras") != null &&
                source.getBundle("extras").getBoolean("fromNotification")) {
                if (source.getBundle("extras").getBoolean("serverNotify"))
                    scenario = 11;
                else
                    scenario = source.getBundle("extras").getBoolean("scheduledNotify") ? 9 : 7;
            } else if (source.getString("action") != null &&
                source.getString("action").equals(Intent.ACTION_MAIN))
                scenario = 2;
        } else
            scenario = 0;

        // Scenario is 0 only when neither on_create nor on_start is set.
        params.putInt("scenario", scenario);
        return params;
    }

    private static void updateStepCounters(String eventName, Bundle source) {
        // Once positive, from_hide grows by one per call, and track stops above 2, so the trigger
        // event and the next two are logged. Worked through: 0 becomes 1 on the trigger, then 2,
        // then 3, and the call after that is dropped.
        int fromHide = source.getInt("from_hide");
        // Matching uses the event name without the ias_ prefix; a hide_splash whose
        // add_hide_splash source is ontopfragmentchange does not start the count.
        if (fromHide > 0)
            source.putInt("from_hide", fromHide + 1);
        else if ((eventName.equals("hide_splash") &&
            source.getBundle("add_hide_splash") != null &&
            !source.getBundle("add_hide_splash").getString("source").equals("ontopfragmentchange")) ||
            eventName.equals("dont_show_splash_inter_onresume"))
            source.putInt("from_hide", 1);

        // step advances on every tracked call, including unlogged ones with scenario 0.
        int step = source.getInt("step");
        source.putInt("step", step + 1);

        // Per-event keys are cleared so they are not copied into the next event.
        source.remove("load_retry");
        source.remove("error_code");
        source.remove("is_our_activity");
        source.remove("our_activity_name");
        source.remove("error_message");
        source.remove("t_since_load_started");
        source.remove("consent_given");
        source.remove("add_hide_splash");
    }

    public static void track(String event, Bundle source) {
        // This early return leaves step and from_hide unchanged.
        if (source == null || source.getInt("from_hide") > 2)
            return;

        String eventName = "ias_" + event;
        Bundle params = buildEventParams(source);

        if (params.getInt("scenario") != 0)
            TerraSdk.getInstance().getEventTracker().logEvent(eventName, params);

        updateStepCounters(event, source);
    }
}
