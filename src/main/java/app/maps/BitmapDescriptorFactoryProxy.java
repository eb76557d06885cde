/*
 * Client-side binder proxy for the maps bitmap descriptor factory interface descriptor, passing 1
 * as RemoteProxy's third argument.
 */
package app.maps;

import android.os.IBinder;

import ipc.RemoteProxy;

public final class BitmapDescriptorFactoryProxy extends RemoteProxy implements BitmapDescriptorFactoryDelegate {
    public BitmapDescriptorFactoryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate", 1);
    }
}
