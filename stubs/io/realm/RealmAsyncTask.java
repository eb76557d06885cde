// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

/** Handle of executeTransactionAsync: cancelling drops the callbacks not yet delivered. */
public final class RealmAsyncTask {
    private volatile boolean cancelled;

    /**
     * This cannot stop the transaction, which has already run when the task is returned; Realm's
     * cancel can stop one still pending.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
