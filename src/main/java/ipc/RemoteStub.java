package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A local type whose {@link #asBinder()} method always and only returns
 * <code>this</code>
 * <p>
 * In AIDL, when a parameter (or return value) of type T is an interface, then
 * what is actually passed over the binder is a stub that implements the IBinder
 * interface to expose a <i>remote</i> T-like object.
 */
public class RemoteStub extends Binder implements IInterface {

	protected RemoteStub(String descriptor) {
		attachInterface(this, descriptor);
	}

	/**
	 * Implement this to handle the incoming IPC, and return <code>true</code>
	 *
	 * @see Binder#onTransact(int, Parcel, Parcel, int)
	 */
	protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
		throw null;
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code > IBinder.LAST_CALL_TRANSACTION) {
			if (super.onTransact(code, data, reply, flags)) {
				return true;
			}
		} else {
			data.enforceInterface(getInterfaceDescriptor());
		}
		return dispatchTransact(code, data, reply, flags);
	}
}
