/*
 * Completes deferred map lifecycle setup. It stores the delegate on the host, replays the host's
 * queued steps in queue order, then empties the queue and drops the saved state.
 */
package app.map.lifecycle;

/**
 * Takes a newly made delegate into its host and runs the actions queued until then, in order
 * (the app's form of Play services' DeferredLifecycleHelper listener).
 */
public final class DelegateCreatedCallback {
    @SuppressWarnings("rawtypes")
    public final MapViewHost host;

    @SuppressWarnings("rawtypes")
    public DelegateCreatedCallback(MapViewHost host) {
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    public void onDelegateCreated(MapDelegate delegate) {
        // Set before the loop, because each queued action runs against host.delegate and needs it
        // to be present.
        host.delegate = delegate;
        for (Object action : host.pendingActions) {
            ((DeferredAction) action).run();
        }
        host.pendingActions.clear();
        host.savedState = null;
    }
}
