/*
 * Declares a one-method binder interface that asks whether a service is running, with a
 * hand-written stub and proxy. The proxy writes the interface token, sends transaction code 1
 * through the remote binder and reads back an int that is non-zero for true. The stub checks the
 * token, casts itself to RunServiceBinder to get the answer, and writes the result as 1 or 0.
 */
package com.zalmevia.socrates.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRunService extends IInterface {

    boolean isRunning() throws RemoteException;

    abstract class RunServiceStub extends Binder implements IRunService {

        public static final int DEFAULT_FLAGS = 0;

        public RunServiceStub() {
            // Attaching the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, "com.zalmevia.socrates.services.IRunService");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int result;
            switch(code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // INTERFACE_TRANSACTION is answered with the descriptor, so callers can check
                // which interface the binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.zalmevia.socrates.services.IRunService");
                    return true;
                }
                case 1: {
                    // enforceInterface throws unless the caller first wrote the matching token, as
                    // the proxy does.
                    data.enforceInterface("com.zalmevia.socrates.services.IRunService");
                    // Because of the cast, only a RunServiceBinder can answer this call; any other
                    // subclass throws ClassCastException here.
                    result = ((RunServiceBinder)this).isRunning() ? 1 : 0;

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
        }

        public static final class RunServiceProxy implements IRunService {
            public IBinder remote;

            public RunServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean output = false;

                try {
                    data.writeInterfaceToken("com.zalmevia.socrates.services.IRunService");
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int flags = RunServiceStub.DEFAULT_FLAGS;
                    }

                    // readException rethrows any exception the remote side recorded, before the
                    // result is read.
                    reply.readException();
                    output = reply.readInt() != 0;
                    return output;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
