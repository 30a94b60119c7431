/* Stand-in for the stub side of a1_2: s6(binder) gives the interface behind a binder, local or remote. */
package n5;

import android.os.IBinder;
import android.os.IInterface;

public final class z0_2 {
    private static final String DESCRIPTOR = "n5.a1_2";

    private z0_2() {
    }

    public static a1_2 s6(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof a1_2) return (a1_2) local;
        return () -> binder;
    }
}
