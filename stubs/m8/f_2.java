/*
 * Stand-in for the UMP consent SDK's entry point: a(ctx) the consent information, b(..) loads the
 * consent form. The consent status is kept in the app's preferences ("ump_stand_in"): unknown
 * until the first update, then required (with a form) until the form is dismissed, then obtained.
 */
package m8;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class f_2 {

    public interface FormLoaded {
        void a(b_2 form);
    }

    public interface FormLoadFailed {
        void a(e_2 error);
    }

    public static c_2 a(Context context) {
        return new c_2(prefs(context));
    }

    public static void b(Context activity, FormLoaded onLoaded, FormLoadFailed onFailed) {
        SharedPreferences prefs = prefs(activity);
        later(() -> {
            if (prefs.getInt(c_2.STATUS, 0) == 0) {
                onFailed.a(new e_2(2, "Consent information has not been updated."));
            } else {
                onLoaded.a(new b_2(prefs));
            }
        });
    }

    /** Answers come later on the main thread, as the SDK's do. */
    static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }
}
