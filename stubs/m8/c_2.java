/*
 * Stand-in for the UMP consent information: a(..) updates it (always succeeds, later on the main
 * thread), b() the status (0 unknown, 1 not required, 2 required, 3 obtained), c() whether a form
 * is available.
 */
package m8;

import android.app.Activity;
import android.content.SharedPreferences;

public class c_2 {
    static final String STATUS = "status";

    public interface Updated {
        void a();
    }

    public interface UpdateFailed {
        void a(e_2 error);
    }

    private final SharedPreferences prefs;

    c_2(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void a(Activity activity, d_2 params, Updated onUpdated, UpdateFailed onFailed) {
        f_2.later(() -> {
            if (b() != 3) prefs.edit().putInt(STATUS, 2).apply();
            onUpdated.a();
        });
    }

    public int b() {
        return prefs.getInt(STATUS, 0);
    }

    public boolean c() {
        return b() != 0;
    }
}
