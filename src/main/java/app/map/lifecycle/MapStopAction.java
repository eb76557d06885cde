package app.map.lifecycle;

import android.os.RemoteException;

public final class MapStopAction implements DeferredAction
{
    public final MapViewHost host;

    public MapStopAction(f6.i_2 host)
    {
        this.host = host;
    }

    @Override
    public final void run()
    {
        f6.h_2 delegate = (f6.h_2) host.delegate;
        try {
            delegate.b.e();
        } catch (RemoteException e) {
            throw new h6.b_2(e);
        }
    }

    @Override
    public final int getState()
    {
        // State 5, the highest shown, so any trimToState call with 5 or less removes it from the
        // tail.
        return 5;
    }
}
