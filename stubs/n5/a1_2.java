package n5;

import android.os.IInterface;

/** Stand-in for a Google Mobile Ads remote service interface (binder interface only). */
public interface a1_2 extends IInterface {
}
