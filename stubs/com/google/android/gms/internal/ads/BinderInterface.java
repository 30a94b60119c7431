/* Stand-in for a Google Mobile Ads internal binder interface (binder interface only). */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface BinderInterface extends IInterface {
}
