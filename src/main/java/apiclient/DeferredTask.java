/*
 * Deferred Runnable whose kind picks the action: kind 0 processes an ApiRequest, and any other
 * kind passes a timeout message to setState of a BindingHolder that is still in state 1.
 */
package apiclient;

import app.messaging.BindingHolder;

public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object target;

    public DeferredTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ApiRequest) this.target).process();
                return;
            default:
                BindingHolder holder = (BindingHolder) this.target;
                synchronized (holder) {
                    // Checked under the holder's lock, so a binding that has left state 1 in the
                    // meantime is left alone.
                    if (holder.state == 1) {
                        holder.setState(1, "Timed out while binding");
                    }
                }
                return;
        }
    }
}
