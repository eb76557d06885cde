/*
 * Callback is an inner class, so each instance keeps the holder that created it, and getOwner
 * returns that holder.
 */
package app.ui;

/**
 * Holder of the current connection callback of an API client; ViewInitializer replaces it with a
 * fresh Callback (bound to this holder) each time it runs.
 */
public class ApiClientCallbacks {

    /** the callback now in use, or null before the first run */
    public Callback callback;

    /** Connection callback bound to its holder. */
    public class Callback {

        /** @return the holder this callback belongs to */
        public ApiClientCallbacks getOwner() {
            // The enclosing instance captured when the Callback was created as holder.new
            // Callback().
            return ApiClientCallbacks.this;
        }
    }
}
