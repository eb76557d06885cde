package app.map.lifecycle;

import android.os.RemoteException;

public final class MapStartAction implements DeferredAction
{
    public final MapViewHost host;

    public MapStartAction(f6.i_2 host)
    {
        this.host = host;
    }

    @Override
    public final void run()
    {
        f6.h_2 delegate = (f6.h_2) host.delegate;
        try {
            delegate.b.d();
        } catch (RemoteException e) {
            throw new h6.b_2(e);
        }
    }

    @Override
    public final int getState()
    {
        // State 4, above view creation (2), so trimToState(4) drops this without touching earlier
        // actions.
        return 4;
    }
}
