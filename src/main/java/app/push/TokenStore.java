package app.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the push token's registration state is kept ("token_success" once the backend took it).
 */
public class TokenStore {

    private final SharedPreferences prefs;

    public TokenStore(Context context) {
        prefs = context.getSharedPreferences("push_token_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Callers read and write the keys themselves; this class defines none of them.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }
}
