/*
 * Pairs an intent with a one-shot completion task that callers wait on.
 */
package app.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * An intent queued for the bound service. Its task completes when the request is finished, whether
 * the service handled it or could not be reached.
 */
public final class PendingRequest {
    public final Intent intent;
    /**
     * trySetResult lets finish run more than once without throwing; only the first call completes
     * the task.
     */
    private final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

    public PendingRequest(Intent intent) {
        this.intent = intent;
    }

    /**
     * Every call returns the same task.
     */
    public Task<Void> getTask() {
        return completion.getTask();
    }

    public void finish() {
        completion.trySetResult(null);
    }
}
