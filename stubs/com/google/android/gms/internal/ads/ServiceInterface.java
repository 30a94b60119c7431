/* Stand-in for a Google Mobile Ads remote service interface (binder interface only). */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
