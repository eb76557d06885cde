/*
 * Reacts to the outcome of a Realm write. On success it queues a "send_activity_logs" job carrying
 * the stored message through the API client. On failure it only logs the error under the documents
 * screen's tag.
 */
package app.screens;

import androidx.annotation.Nullable;

import app.db.RealmUtil;
import com.zalmevia.socrates.api.ApiClient;
import logging.Logger;

public final class ActivityLogCallback2 implements RealmUtil.Callback<Void> {
    public final DocumentsFragment activity;
    public final String message;

    public ActivityLogCallback2(DocumentsFragment activity,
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
        // The parameter shadows the message field, so this logs the error text and not the
        // activity message.
        Logger.log(DocumentsFragment.TAG, "Unable to add to activity log - " + message);
    }
}
