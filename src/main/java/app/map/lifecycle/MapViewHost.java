package app.map.lifecycle;

import android.os.Bundle;

import java.util.LinkedList;

/**
 * Runs lifecycle actions on a delegate that may be created later; until then actions wait in
 * pendingActions in call order.
 */
public abstract class MapViewHost<T extends MapDelegate> {

    /**
     * Copy of the saved state passed in while the delegate did not exist yet.
     */
    public Bundle savedState;

    /**
     * Actions waiting for the delegate, in the order they were queued.
     */
    public LinkedList<DeferredAction> pendingActions;

    /**
     * Lifecycle delegate; null until it has been created.
     */
    public T delegate;

    /**
     * Listener handed to the helper before it is asked to create the delegate.
     */
    public final DelegateCreatedCallback delegateCallback = new DelegateCreatedCallback(this);

    /**
     * Removes queued actions from the end while their state is >= newState.
     */
    public final void trimToState(int newState) {
        // Requires pendingActions to be non-null. Only the tail is trimmed, so an earlier action
        // with a higher state stays queued.
        while (
                !pendingActions.isEmpty() && pendingActions.getLast().getState() >= newState) {
            pendingActions.removeLast();
        }
    }

    /**
     * Runs the action at once if the delegate exists; otherwise queues it, keeps the saved state
     * and hands the callback to the helper.
     */
    public final void onCreate(Bundle savedInstanceState, DeferredAction creationAction) {
        if (delegate != null) {
            creationAction.run();
        } else {
            if (pendingActions == null) {
                pendingActions = new LinkedList<>();
            }
            pendingActions.add(creationAction);
            if (savedInstanceState != null) {
                if (this.savedState == null) {
                    // The first saved state is cloned so the caller's Bundle stays separate; later
                    // ones are merged in, overwriting equal keys.
                    this.savedState = (Bundle) savedInstanceState.clone();
                } else {
                    this.savedState.putAll(savedInstanceState);
                }
            }

            // Throws ClassCastException if this host is not a MapFragmentHost.
            MapFragmentHost helper = (MapFragmentHost) this;
            // The callback is set before createDelegateIfReady() is called, as the field's rule requires.
            helper.onDelegateCreatedListener = delegateCallback;
            helper.createDelegateIfReady();
        }
    }
}
