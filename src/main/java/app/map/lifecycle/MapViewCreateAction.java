/*
 * Deferred view-creation step for a map fragment. It empties container, asks the remote delegate
 * to create the map view from the wrapped inflater, parent and saved state, and adds the unwrapped
 * view as container's only child.
 */
package app.map.lifecycle;

import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class MapViewCreateAction implements DeferredAction
{
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedState;
    public final MapViewHost host;

    public MapViewCreateAction(MapFragmentHost host, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedState)
    {
        this.container = container;
        this.inflater = inflater;
        this.parent = parent;
        this.savedState = savedState;
        this.host = host;
    }

    @Override
    public final void run()
    {
        // Cleared first so that the new map view is the container's only child.
        container.removeAllViews();
        MapFragmentDelegate delegate = (MapFragmentDelegate) host.delegate;
        IObjectWrapper wrappedView;
        try {
            Bundle bundle = new Bundle();
            zzbz.zzb(savedState, bundle);
            // everything is permitted for the remote call, then the old policy comes back
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                wrappedView = delegate.remote.onCreateView(new ObjectWrapperImpl<>(inflater), new ObjectWrapperImpl<>(parent), bundle);
            } finally {
                // The finally restores the caller's thread policy even when the remote call
                // throws.
                StrictMode.setThreadPolicy(threadPolicy);
            }
            zzbz.zzb(bundle, savedState);
        } catch (RemoteException e) {
            // On failure the exception leaves before addView, so container stays empty.
            throw new RuntimeRemoteException(e);
        }
        // unwrap must yield a View, or the cast throws ClassCastException.
        container.addView(((View) ObjectWrapperImpl.unwrap(wrappedView)));
    }

    @Override
    public final int getState()
    {
        // State 2 places view creation between create (1) and start (4) in the order trimToState
        // uses.
        return 2;
    }
}
