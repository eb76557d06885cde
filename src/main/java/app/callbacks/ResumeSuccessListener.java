/*
 * Logs a debug line after the resume-position transaction commits. It reads the position from the
 * activity at that moment, not from the transaction.
 */
package app.callbacks;

import com.zalmevia.socrates.VideoPlayerActivity;

import io.realm.Realm;
import logging.Logger;

public final class ResumeSuccessListener implements Realm.Transaction.OnSuccess {
    public final VideoPlayerActivity docActivity;
    public final long timestamp;

    public ResumeSuccessListener(VideoPlayerActivity docActivity, long timestamp) {
        this.docActivity = docActivity;
        this.timestamp = timestamp;
    }

    @Override
    public final void onSuccess() {
        int pos = docActivity.resumePosition;
        // For example, position 5000 and timestamp 123 log "...resume position (5000) and
        // timestamp (123)".
        String string = "DocItem successfully updated with resume position (" + pos + ") and timestamp (" + timestamp + ")";
        Logger.debug(VideoPlayerActivity.TAG, string);
    }
}
