/*
 * Service-side binder base that registers itself under a descriptor, checks the interface token on
 * application transaction codes, and hands each call to handleTransaction.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        // The base version throws NullPointerException, so a subclass must override this to handle
        // any call.
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 is IBinder.LAST_CALL_TRANSACTION; higher codes are system transactions that
        // Binder may answer itself, and unanswered ones reach handleTransaction without a token
        // check. Lower codes must carry the matching interface token or enforceInterface throws
        // SecurityException.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply);
    }
}
