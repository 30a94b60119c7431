package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A simple object providing the implementation of an interface with these
 * helpers:
 *
 * <ul>
 * <li>{@link #transact(int, Parcel)} to perform a synchronous IPC and check for
 * exceptions returned by the receiving end;
 * <li>{@link #transactOneWay(int, Parcel)} to send a one-way IPC;
 * <li>{@link #newRequestParcel()} to obtain a new {@link Parcel} properly
 * annotated with the interface descriptor to easily compose the arguments of
 * the IPC.
 * </ul>
 */
public class RemoteProxy implements IInterface {
	private final IBinder remote;
	private final String descriptor;

	protected RemoteProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	protected final void transact(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	protected final Parcel newRequestParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}

	protected final void transactOneWay(int code, Parcel data) {
		try {
			try {
				remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
			} finally {
				data.recycle();
			}
		} catch (RemoteException e) {
			// Passed on unchecked, without a throws clause
			throw RemoteProxy.<RuntimeException>sneakyThrow(e);
		}
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
