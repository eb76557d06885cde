/*
 * Deferred stop step that calls onStop on the remote map delegate, rethrowing a RemoteException
 * wrapped in RuntimeRemoteException.
 */
package app.map.lifecycle;

import android.os.RemoteException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapStopAction implements DeferredAction
{
    public final MapViewHost host;

    public MapStopAction(MapFragmentHost host)
    {
        this.host = host;
    }

    @Override
    public final void run()
    {
        MapFragmentDelegate delegate = (MapFragmentDelegate) host.delegate;
        try {
            delegate.remote.onStop();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int getState()
    {
        // State 5 is the highest here, so a queued stop is the first action trimToState removes
        // from the end.
        return 5;
    }
}
