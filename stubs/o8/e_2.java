/* Stand-in for FirebaseApp (no Firebase is served here): p(ctx) initialises the default app once. */
package o8;

import android.content.Context;

public class e_2 {
    private static e_2 defaultApp;

    private e_2() {
    }

    public static synchronized e_2 p(Context context) {
        if (defaultApp == null) defaultApp = new e_2();
        return defaultApp;
    }
}
