package app.map.lifecycle;

/**
 * The {@link MapViewHost} of a map fragment. Once the fragment can make its delegate,
 * {@link #createDelegateIfReady()} hands it to {@link #onDelegateCreatedListener}.
 */
public abstract class MapFragmentHost extends MapViewHost<MapFragmentDelegate> {
    /** Set by the host before it asks for the delegate. */
    public DelegateCreatedCallback onDelegateCreatedListener;

    /**
     * Makes the delegate if there is none yet and the fragment is ready, and passes it to
     * onDelegateCreatedListener.
     */
    public abstract void createDelegateIfReady();
}
