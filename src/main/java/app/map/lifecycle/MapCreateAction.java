package app.map.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapCreateAction implements DeferredAction
{
    public final MapViewHost host;
    public final Activity activity;
    public final Bundle options, savedState;

    public MapCreateAction(f6.i_2 host, Activity activity, Bundle options, Bundle savedState)
    {
        this.host = host;
        this.activity = activity;
        this.options = options;
        this.savedState = savedState;
    }

    @Override
    public final void run()
    {
        // Runs only once the delegate exists; the host queues it until then.
        f6.h_2 delegate = (f6.h_2) host.delegate;
        GoogleMapOptions mapOptions = (GoogleMapOptions) this.options.getParcelable("MapOptions");
        try {
            Bundle bundle = new Bundle();
            // The remote call gets a fresh Bundle, so savedState itself is never passed to h0.
            g6.h_2.b(this.savedState, bundle);
            delegate.b.h0(new ObjectWrapperImpl<>(activity), mapOptions, bundle);
            g6.h_2.b(bundle, this.savedState);
        } catch (RemoteException e) {
            // RemoteException is wrapped in h6.b_2.
            throw new h6.b_2(e);
        }
    }

    /**
     * The state in the lifecycle to which this action corresponds.
     */
    @Override
    public final int getState()
    {
        // State 0 is the lowest, so trimToState(0) removes every queued action shown here.
        return 0;
    }
}
