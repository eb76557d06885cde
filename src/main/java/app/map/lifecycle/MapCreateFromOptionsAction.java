/*
 * Deferred create step for a map fragment. It builds a bundle from the saved state, adds the
 * "MapOptions" parcelable from the fragment's arguments when present, and passes the bundle to the
 * remote delegate's onCreate.
 */
package app.map.lifecycle;

import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapCreateFromOptionsAction implements DeferredAction
{
    public final MapViewHost host;
    public final Bundle savedState;

    public MapCreateFromOptionsAction(MapFragmentHost host, Bundle savedState)
    {
        this.host = host;
        this.savedState = savedState;
    }

    @Override
    public final void run()
    {
        MapFragmentDelegate delegate = (MapFragmentDelegate) host.delegate;
        try {
            Bundle bundle = new Bundle();
            zzbz.zzb(this.savedState, bundle);
            Bundle arguments = delegate.fragment.getArguments();
            // Options are copied only when the arguments exist and contain the key; otherwise the
            // bundle goes to onCreate without them.
            if (arguments != null && arguments.containsKey("MapOptions")) {
                zzbz.zzc(bundle, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            delegate.remote.onCreate(bundle);
            zzbz.zzb(bundle, this.savedState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int getState()
    {
        // State 1 orders this after inflate (0) and before view creation (2) when trimToState
        // prunes the queue.
        return 1;
    }
}
