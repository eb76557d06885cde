/*
 * Deferred start step that calls onStart on the remote map delegate, rethrowing a RemoteException
 * wrapped in RuntimeRemoteException.
 */
package app.map.lifecycle;

import android.os.RemoteException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapStartAction implements DeferredAction
{
    public final MapViewHost host;

    public MapStartAction(MapFragmentHost host)
    {
        this.host = host;
    }

    @Override
    public final void run()
    {
        MapFragmentDelegate delegate = (MapFragmentDelegate) host.delegate;
        try {
            delegate.remote.onStart();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int getState()
    {
        // With state 4, a queued start is dropped by trimToState for any target state at or below
        // 4.
        return 4;
    }
}
