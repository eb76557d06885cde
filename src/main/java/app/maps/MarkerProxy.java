/*
 * Client-side binder proxy for the marker delegate interface descriptor, passing 1 to RemoteProxy.
 */
package app.maps;

import android.os.IBinder;

import ipc.RemoteProxy;

public final class MarkerProxy extends RemoteProxy implements MarkerDelegate {
    public MarkerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 1);
    }
}
