/*
 * Holds one Context for subclasses; the public field and the getter return the same reference,
 * fixed at construction.
 */
package app.interaction;

import android.content.Context;

/**
 * Base of handlers that act on behalf of a screen: keeps the context they were built on.
 */
public class ContextHandler {

    public final Context context;

    public ContextHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
