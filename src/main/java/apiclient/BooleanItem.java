/*
 * Holds one Handler, fixed at construction, that other code posts work to.
 */
package apiclient;

import android.os.Handler;

/**
 * Owner of the handler that {@link ConnectionListener} posts background-state changes to
 * (stands in for the connection manager's private handler).
 */
public class BooleanItem {

    public final Handler handler;

    public BooleanItem(Handler handler) {
        this.handler = handler;
    }
}
