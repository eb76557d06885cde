/*
 * Deferred inflate step for a map fragment. It hands the remote delegate the activity wrapped in
 * ObjectWrapperImpl, the GoogleMapOptions stored under "MapOptions" and the saved state. The
 * host's delegate must be a MapFragmentDelegate, or run throws ClassCastException.
 */
package app.map.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapCreateAction implements DeferredAction
{
    public final MapViewHost host;
    public final Activity activity;
    public final Bundle options, savedState;

    public MapCreateAction(MapFragmentHost host, Activity activity, Bundle options, Bundle savedState)
    {
        this.host = host;
        this.activity = activity;
        this.options = options;
        this.savedState = savedState;
    }

    @Override
    public final void run()
    {
        MapFragmentDelegate delegate = (MapFragmentDelegate) host.delegate;
        GoogleMapOptions mapOptions = (GoogleMapOptions) this.options.getParcelable("MapOptions");
        try {
            Bundle bundle = new Bundle();
            // zzbz.zzb is called with the saved state and a fresh bundle before the remote call,
            // and with the two swapped after it.
            zzbz.zzb(this.savedState, bundle);
            delegate.remote.onInflate(new ObjectWrapperImpl<>(activity), mapOptions, bundle);
            zzbz.zzb(bundle, this.savedState);
        } catch (RemoteException e) {
            // RemoteException is checked, so it is rethrown wrapped in RuntimeRemoteException.
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The state in the lifecycle to which this action corresponds.
     */
    @Override
    public final int getState()
    {
        // 0 is the lowest state here, so a queued inflate is dropped by trimToState only when
        // trimming to 0 or below.
        return 0;
    }
}
