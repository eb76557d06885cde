/*
 * Reacts to the outcome of a Realm write. On success it queues a "send_activity_logs" job through
 * the API client, carrying the message given at construction. On failure it only logs the error
 * under the documents screen's tag.
 */
package app.screens;

import androidx.annotation.Nullable;

import app.db.RealmUtil;
import com.zalmevia.socrates.api.ApiClient;
import logging.Logger;

public final class ActivityLogBackupCallback implements RealmUtil.Callback<Void> {
    public final DocumentsFragment activity;
    public final String message;

    public ActivityLogBackupCallback(DocumentsFragment activity,
                                     String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(@Nullable Void result) {
        ApiClient.getInstance(activity.attachedContext).queueJob(5, "send_activity_logs", message, null);
    }

    @Override
    public void onError(String message) {
        // The text logged here is the error parameter, which shadows the message field, so the
        // queued log message is not included.
        Logger.log(DocumentsFragment.TAG, "Unable to add to activity log - " + message);
    }
}
