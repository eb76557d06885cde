package app.map.lifecycle;

import android.os.Bundle;
import android.os.RemoteException;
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

    public MapViewCreateAction(f6.i_2 host, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedState)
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
        // Old views are removed first, so a rerun leaves only the new map view.
        container.removeAllViews();
        f6.h_2 delegate = (f6.h_2) host.delegate;
        IObjectWrapper wrappedView;
        try {
            Bundle bundle = new Bundle();
            g6.h_2.b(savedState, bundle);
            // everything is permitted for the remote call, then the old policy comes back
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            // Builds on the current policy with every check permitted.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                wrappedView = delegate.b.f0(new ObjectWrapperImpl<>(inflater), new ObjectWrapperImpl<>(parent), bundle);
            } finally {
                // Restored in finally, so the relaxed policy never outlives the call, even when it
                // throws.
                StrictMode.setThreadPolicy(threadPolicy);
            }
            g6.h_2.b(bundle, savedState);
        } catch (RemoteException e) {
            throw new h6.b_2(e);
        }
        // Added after the state is copied back; the unwrapped object must be a View, or the cast
        // throws.
        container.addView(((View) ObjectWrapperImpl.unwrap(wrappedView)));
    }

    @Override
    public final int getState()
    {
        // State 2: after create (0) and options (1).
        return 2;
    }
}
