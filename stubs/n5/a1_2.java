/* Stand-in for a Google Mobile Ads remote service interface (binder interface only). */
package n5;

import android.os.IInterface;

public interface a1_2 extends IInterface {
}
