package app.map.lifecycle;

import android.os.Bundle;
import android.os.RemoteException;

public final class MapCreateFromOptionsAction implements DeferredAction
{
    public final MapViewHost host;
    public final Bundle savedState;

    public MapCreateFromOptionsAction(f6.i_2 host, Bundle savedState)
    {
        this.host = host;
        this.savedState = savedState;
    }

    @Override
    public final void run()
    {
        f6.h_2 delegate = (f6.h_2) host.delegate;
        try {
            Bundle bundle = new Bundle();
            g6.h_2.b(this.savedState, bundle);
            Bundle arguments = delegate.a.k;
            // MapOptions is added only when the delegate's arguments contain it; otherwise the
            // bundle goes without it.
            if (arguments != null && arguments.containsKey("MapOptions")) {
                g6.h_2.c(bundle, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            delegate.b.g0(bundle);
            g6.h_2.b(bundle, this.savedState);
        } catch (RemoteException e) {
            // RemoteException is wrapped in h6.b_2.
            throw new h6.b_2(e);
        }
    }

    @Override
    public final int getState()
    {
        // State 1: after create (0) and before view creation (2).
        return 1;
    }
}
