/*
 * Success handler for the Realm transaction that saves an audio item's resume position; it only
 * writes a debug log.
 */
package app.callbacks;

import com.zalmevia.socrates.AudioPlayerActivity;

import io.realm.Realm;

import logging.Logger;

public class ResumePositionSuccessCallback implements Realm.Transaction.OnSuccess
{
    /**
     * Position and timestamp are kept only to appear in the log message.
     */
    private final int position;
    private final long timestamp;

    public ResumePositionSuccessCallback(int position, long timestamp)
    {
        this.position = position;
        this.timestamp = timestamp;
    }

    @Override
    public void onSuccess()
    {
        Logger.debug(AudioPlayerActivity.TAG, "DocItem " +
                "successfully updated with resume position " +
                "(" + position + ") and timestamp " +
                "(" + timestamp + ")");
    }
}
