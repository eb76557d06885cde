/*
 * Timer thread, started by its own constructor, that calls the owner's onTimeout if the latch is
 * not counted down within timeoutMillis or if the wait is interrupted.
 */
package app.timing;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DelayedCallback extends Thread {
    /**
     * Weak, so the waiting thread doesn't keep the owner alive, and a collected owner gets no
     * callback.
     */
    public final WeakReference<TimeoutListener> owner;
    public final long timeoutMillis;
    public final CountDownLatch latch;
    public boolean fired;

    public DelayedCallback(TimeoutListener owner, long timeoutMillis) {
        this.owner = new WeakReference<>(owner);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.fired = false;
        this.start();
    }

    @Override
    public final void run() {
        TimeoutListener handler;

        // Notify the owner when the wait runs out or is interrupted
        try {
        // await returns false only when time runs out, so a count-down in time ends the thread
        // without a callback.
        if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
            handler = this.owner.get();
            if (handler != null) {
                handler.onTimeout();
                this.fired = true;
            }
        }
        }
        catch (InterruptedException e) {
            // An interrupt is handled like a timeout.
            handler = this.owner.get();
            if (handler != null) {
                handler.onTimeout();
                this.fired = true;
            }
        }
    }
}
