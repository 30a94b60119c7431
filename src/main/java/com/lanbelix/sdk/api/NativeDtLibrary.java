/*
 * Declares string transforms implemented in the nativedtlibrary native library, which the static
 * block loads when the class is first initialized.
 */
package com.lanbelix.sdk.api;

import android.content.Context;

public class NativeDtLibrary {

    public native String admobDecode(String key, Context applicationContext);

    public native String process(String data, int timestamp, String key);

    native String processLight(String data, int timestamp, String key);

    static {
        System.loadLibrary("nativedtlibrary");
    }
}
