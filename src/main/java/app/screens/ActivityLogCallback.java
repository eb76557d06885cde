/*
 * Handles the result of saving an activity log entry: on success it queues a send of the activity
 * logs for the owner's session through the API client; on failure it only logs the message.
 */
package app.screens;

import app.db.RealmUtil;
import logging.Logger;
import com.zalmevia.socrates.api.ApiClient;

public final class ActivityLogCallback implements RealmUtil.Callback<Void> {
    public final DocumentsFragment.Owner owner;
    public ActivityLogCallback(DocumentsFragment.Owner owner) {
          this.owner = owner;
    }

    @Override
    public final void onSuccess(Void aVoid) {
        ApiClient.getInstance(this.owner.fragment.attachedContext).enqueueAction(5, "send_activity_logs", this.owner.sessionId, null);
    }

    @Override
    public final void onError(String s) {
        Logger.logError(DocumentsFragment.TAG, "Unable to add to activity log - " + s);
    }
}
