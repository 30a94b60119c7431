package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in for Google Mobile Ads' full-screen ad activity; the stand-in ads show no content, so nothing starts it. */
public class AdActivity extends Activity {
}
