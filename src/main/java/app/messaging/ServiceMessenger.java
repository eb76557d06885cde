/*
 * Abstract binder through which a bound client passes PendingRequests to the service.
 */
package app.messaging;

import android.os.Binder;

/**
 * The binder a bound messaging service hands back: each request sent through it is handled by the
 * service, which finishes it when done.
 */
public abstract class ServiceMessenger extends Binder {
    public abstract void send(PendingRequest request);
}
