/*
 * Client-side wrapper around a remote binder: transact sends a filled parcel as a synchronous
 * call, checks the reply for a remote exception, and recycles both parcels.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteProxy implements IInterface {
    public final int kind;

    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor, int kind) {
        this.kind = kind;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        // Every kind value returns the wrapped remote binder.
        switch (this.kind) {
            case 0:
            default:
                return this.remote;
        }
    }

    /**
     * Takes ownership of data and recycles it, so callers must not reuse it. The reply is dropped
     * after the exception check, so only calls with no return value fit. The descriptor is not
     * written here, so the caller writes the interface token itself.
     */
    public final void transact(int code, final Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Throws the original throwable unchanged: T is inferred as RuntimeException at the call site,
     * so checked exceptions such as RemoteException pass without being declared. It never returns;
     * the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
