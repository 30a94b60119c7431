/*
 * Stand-in for the UMP consent form: a(activity, listener) "shows" it; the user's answer is taken
 * as given at once, the status becomes obtained and the listener hears a dismissal without error.
 */
package m8;

import android.app.Activity;
import android.content.SharedPreferences;

public class b_2 {

    public interface Dismissed {
        void a(e_2 error);
    }

    private final SharedPreferences prefs;

    b_2(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void a(Activity activity, Dismissed listener) {
        f_2.later(() -> {
            prefs.edit().putInt(c_2.STATUS, 3).apply();
            if (listener != null) listener.a(null);
        });
    }
}
