package app.map.lifecycle;

/**
 * A lifecycle step queued on a {@link MapViewHost} until its delegate exists (the app's form of
 * Play services' DeferredLifecycleHelper action).
 */
public interface DeferredAction {
    /** Runs the step on the host's delegate, which exists by then. */
    void run();

    /** The lifecycle state this step brings the delegate to (0 create ... 5 stop). */
    int getState();
}
