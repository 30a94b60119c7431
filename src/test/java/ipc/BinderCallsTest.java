/*
 * Checks the ipc base classes RemoteStub and RemoteProxy with a pair that live in the same
 * process. CleanerProxy writes one string into a request parcel and transacts it under a call
 * code, and CleanerStub's dispatchTransact records each call as "code:string". The proxy is built
 * on the stub itself, so calls reach the stub directly.
 */
package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AIDL base classes (ipc/): a proxy's call reaches the stub with its interface checked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BinderCallsTest {
    /**
     * Passed to both constructors; the final assertion asks queryLocalInterface for this same
     * value.
     */
    static final String DESCRIPTOR = "cll.cellcleaner.ICleaner";

    static final class CleanerStub extends RemoteStub {
        final List<String> received = new ArrayList<>();

        CleanerStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
            // For the clean("junk") call this records "2:junk".
            received.add(code + ":" + data.readString());
            // The guard lets calls that supply no reply parcel through without a write.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }

    static final class CleanerProxy extends RemoteProxy {
        CleanerProxy(CleanerStub stub) {
            super(stub, DESCRIPTOR);
        }

        void clean(String what) throws RemoteException {
            Parcel data = newRequestParcel();
            data.writeString(what);
            // Codes 2 and 3 are what distinguish the two calls in the stub's record.
            transact(2, data);
        }

        void notifyDone(String what) {
            Parcel data = newRequestParcel();
            data.writeString(what);
            transactOneWay(3, data);
        }
    }

    @Test
    public void proxyCallsReachTheStub() throws Exception {
        CleanerStub stub = new CleanerStub();
        CleanerProxy proxy = new CleanerProxy(stub);
        proxy.clean("junk");
        proxy.notifyDone("junk");
        assertEquals(List.of("2:junk", "3:junk"), stub.received);
        // Since the proxy was built on the local stub, asBinder hands back that same object.
        assertSame(stub, proxy.asBinder());
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
    }
}
