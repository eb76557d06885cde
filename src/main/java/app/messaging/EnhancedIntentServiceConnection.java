package app.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import com.google.android.gms.common.stats.ConnectionTracker;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

/**
 * A {@link ServiceConnection} implementation that queues requests and sends them to the service once it is bound.
 */
public final class EnhancedIntentServiceConnection implements ServiceConnection {

    /**
     * Queue of all requests waiting to be sent to the service.
     */
    public final ArrayDeque<PendingRequest> queue = new ArrayDeque<>();

    /**
     * Binder of the connected service; only {@link ServiceMessenger#send} is called on it.
     * If there is no service connected, this variable will be null.
     */
    public ServiceMessenger serviceMessenger;

    /**
     * Whether a bind attempt is currently in progress.
     */
    public boolean bound = false;

    /**
     * The application context, used to bind to the service.
     */
    public final Context context;

    /**
     * Canonical bind intent; the action and package are always set for this intent,
     * so every bind targets the same service.
     */
    public final Intent bindIntent;

    /**
     * Executor created for this connection.
     */
    public final ScheduledExecutorService executor;

    /**
     * Creates a new instance of the connection to the given service and context. Bind requests
     * will be directed toward the {@link Intent#setPackage package} specified by the context.
     */
    public EnhancedIntentServiceConnection(Context context, String action) {
        // Core pool size 0 means the executor keeps no idle threads.
        executor = new ScheduledThreadPoolExecutor(
            0,
            new NamedThreadFactory("Firebase-FirebaseInstanceIdServiceConnection")
        );

        // Use the app context in case this is called from an activity.
        this.context = context.getApplicationContext();

        // This is the canonical bind intent; both the action and package are set.
        this.bindIntent = new Intent(action).setPackage(this.context.getPackageName());
    }

    /**
     * Drains all enqueued requests, either sending them to the service, or starting a bind process.
     * If {@code serviceMessenger} is null, then it will begin the bind process.
     */
    public synchronized void drainQueue() {
        // Loop through all requests (when connected) until there are none remaining.
        while (!queue.isEmpty()) {
            // If there is no live messenger, we are not bound.
            if (serviceMessenger == null || !serviceMessenger.isBinderAlive()) {
                Log.isLoggable("EnhancedIntentService", Log.DEBUG);

                // If this is true, we are already waiting to bind and the queue will be drained
                // once the service connects.
                if (!bound) {
                    // Set before the bind call so that drainQueue calls made while the bind is
                    // pending return without binding again.
                    bound = true;

                    try {
                        // BIND_AUTO_CREATE starts the service if it is not running. A false result
                        // or a SecurityException falls through to the failure path.
                        if (ConnectionTracker.getInstance().bindService(context, bindIntent, this, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT)) {
                            // If we successfully attempted to bind, return and wait for onServiceConnected.
                            return;
                        }
                    } catch (SecurityException exception) {
                        // Handled like a failed bind below.
                    }

                    // Reached only after a failed bind. Clearing the flag lets a later drainQueue
                    // try to bind again.
                    bound = false;

                    // If we are unable to bind the service, no request on the queue can be fulfilled,
                    // so all enqueued requests are finished.
                    while(!queue.isEmpty()) {
                        ((PendingRequest)queue.poll()).finish();
                    }
                }

                // Without a messenger we are either waiting to bind or couldn't bind;
                // either way, we exit here.
                return;
            }

            // Each request leaves the queue as it is sent. If the binder dies mid-drain, the next
            // pass rebinds with the rest still queued.
            serviceMessenger.send(queue.poll());
        }
    }

    /**
     * Holds the same lock as drainQueue, so queue changes from both are serialized.
     */
    @Override
    public synchronized void onServiceConnected(ComponentName componentName, IBinder binder) {
        if (Log.isLoggable("EnhancedIntentService", Log.DEBUG)) {
            StringBuilder message = new StringBuilder(String.valueOf(componentName).length() + 20);
        }

        // Regardless of whether this bind was successful, the bind attempt is over.
        bound = false;

        if (!(binder instanceof ServiceMessenger)) {
            StringBuilder message = new StringBuilder(28 + String.valueOf(binder).length());

            // An unusable binder means no request can be sent, so finish every queued request.
            while (!queue.isEmpty()) {
                ((PendingRequest)queue.poll()).finish();
            }
        } else {
            // Storing the messenger first makes drainQueue send instead of starting another bind.
            serviceMessenger = (ServiceMessenger) binder;
            drainQueue();
        }
    }

    /**
     * serviceMessenger is not cleared here. drainQueue notices the dead binder through
     * isBinderAlive and rebinds.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (Log.isLoggable("EnhancedIntentService", Log.DEBUG)) {
            StringBuilder message = new StringBuilder(23 + String.valueOf(componentName).length());
        }

        // Pending requests trigger a new bind request to the service.
        drainQueue();
    }
}
