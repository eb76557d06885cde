/*
 * Client-side binder helper that pairs an IBinder with its interface descriptor. Callers get a
 * data parcel from newParcelWithToken, write their arguments, then hand it to transactAndRead or
 * transactOneway. Both methods take ownership of the data parcel and always recycle it.
 */
package proto;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder obj, String str) {
        this.binder = obj;
        this.descriptor = str;
    }

    /**
     * Generic cast that lets any Throwable, including checked ones such as RemoteException from
     * transact, be rethrown unchanged without declaring it; the cast is erased, so nothing is
     * converted.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * The interface token is written first, so the remote side can check the descriptor before
     * reading the arguments the caller appends after it.
     */
    public final Parcel newParcelWithToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * The data parcel is recycled in the finally block on every path. On success the reply is
     * returned positioned after the exception header, and the caller owns it and must recycle it.
     */
    public final Parcel transactAndRead(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, data, reply, 0);
                // Rethrows an exception that the remote side wrote into the reply, so remote
                // failures surface here as local exceptions.
                reply.readException();
                return reply;
            } catch (RuntimeException re) {
                reply.recycle();
                throw re;
            } finally {
                data.recycle();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Sends with flags 0, waits for the reply only to check it for a remote exception, and
     * recycles both parcels in the finally block.
     */
    public final void transactOneway(int code, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.binder.transact(code, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
