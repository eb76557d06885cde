/*
 * Tracks one messaging-service connection as an int state. Closing it goes through the
 * synchronized setState.
 */
package app.messaging;

import android.util.Log;

/**
 * State of a connection being bound to a messaging service: 0 idle, 1 binding, 2 bound,
 * 3 unbinding, 4 closed. Callers read and change the state while holding this object's lock.
 */
public class BindingHolder {

    public int state;
    public String failureReason;

    /**
     * Closes the connection: a binding or bound connection records {@code reason} for its failure;
     * a closed one stays closed.
     */
    public synchronized void setState(int errorCode, String reason) {
        // Once closed, further calls do nothing: no log and no new reason.
        if (state == 4) {
            return;
        }
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            Log.d("MessengerIpcClient", "Disconnected: " + reason);
        }
        // Only binding or bound connections keep a reason. For example, state 2 with setState(3,
        // "gone") gives failureReason "3: gone". Idle or unbinding connections close without one.
        if (state == 1 || state == 2) {
            failureReason = errorCode + ": " + reason;
        }
        state = 4;
    }
}
