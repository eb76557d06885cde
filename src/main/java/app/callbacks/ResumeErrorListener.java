/*
 * Logs a fixed error under the video player tag when the Realm transaction fails; the throwable
 * itself is not logged.
 */
package app.callbacks;

import com.zalmevia.socrates.VideoPlayerActivity;

import io.realm.Realm;
import logging.Logger;

public final class ResumeErrorListener implements Realm.Transaction.OnError {
    @Override
    public final void onError(Throwable throwable) {
        Logger.error(VideoPlayerActivity.TAG, "DocItem failed to update with resume position and timestamp");
    }
}
