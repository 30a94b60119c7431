package com.google.android.gms.internal.ads;

import android.os.IInterface;

/** Stand-in for a Google Mobile Ads internal binder interface (binder interface only). */
public interface kw extends IInterface {
}
