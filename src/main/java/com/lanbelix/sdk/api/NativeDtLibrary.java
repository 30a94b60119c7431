package com.lanbelix.sdk.api;

import android.content.Context;

public class NativeDtLibrary {

    public native String admobDecode(String key, Context applicationContext);

    public native String process(String stuff, int date, String tags);

    native String processLight(String stuff, int date, String tags);

    static {
        System.loadLibrary("nativedtlibrary");
    }
}
