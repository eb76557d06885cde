/*
 * Namespace for the Listener callback; the private constructor prevents instances.
 */
package app.net;

/**
 * Result hand-off of an asynchronous request: the listener gets the request's result object
 * (ShareRequest delivers the fetched page as a String).
 */
public final class AsyncResult {

    private AsyncResult() {
    }

    public interface Listener {
        void onResult(Object result);
    }
}
