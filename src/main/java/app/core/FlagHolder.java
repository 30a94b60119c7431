/*
 * Process-wide static boolean with a getter and setter; it reads false until setEnabled is called.
 */
package app.core;

public class FlagHolder {
    private static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        FlagHolder.enabled = enabled;
    }
}
