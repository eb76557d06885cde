/*
 * Error handler for an asynchronous Realm transaction that saves an audio item's resume position;
 * it only logs the failure and does not retry.
 */
package app.callbacks;

import com.zalmevia.socrates.AudioPlayerActivity;

import io.realm.Realm;

import logging.Logger;

public class ResumePositionErrorCallback implements Realm.Transaction.OnError
{
    @Override
    public void onError(Throwable error)
    {
        Logger.error(AudioPlayerActivity.TAG, "DocItem " +
                "failed to update with resume position and timestamp");
    }
}
