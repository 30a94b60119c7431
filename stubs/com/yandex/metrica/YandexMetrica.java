/* Stand-in for Yandex AppMetrica (not served here): events go to the device log. */
package com.yandex.metrica;

import android.util.Log;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
        Log.i("AppMetrica", eventName);
    }
}
