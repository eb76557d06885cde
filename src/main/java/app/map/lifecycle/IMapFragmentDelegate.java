/*
 * Binder-side lifecycle contract for a map fragment. Android objects such as the activity,
 * inflater and container cross it wrapped in IObjectWrapper. Every call can throw RemoteException
 * when the other side of the binder fails.
 */
package app.map.lifecycle;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * The lifecycle calls of the maps module's fragment delegate
 * (com.google.android.gms.maps.internal.IMapFragmentDelegate) that the map actions make, in terms
 * of the app's {@link IObjectWrapper}.
 */
public interface IMapFragmentDelegate extends IInterface {
    void onInflate(IObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    /**
     * The created view comes back wrapped; ObjectWrapperImpl.unwrap turns it back into the view
     * object.
     */
    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
