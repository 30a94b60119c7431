/* Stand-in for Google Mobile Ads' AdRequest and its builder a_2 (network extras per adapter class). */
package g5;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    private final Map<Class<?>, Bundle> extras;

    f_2(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    public static class a_2 {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public a_2 b(Class<?> adapter, Bundle networkExtras) {
            extras.put(adapter, networkExtras);
            return this;
        }

        public f_2 c() {
            return new f_2(new HashMap<>(extras));
        }
    }
}
