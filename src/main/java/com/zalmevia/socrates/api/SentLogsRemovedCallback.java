/*
 * Reports the outcome of deleting already-sent activity logs from storage to an
 * ActivityLogSendCallback. It passes null on success, and E_GENERIC with a fixed message on
 * failure.
 */
package com.zalmevia.socrates.api;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.RealmUtil;
import logging.Logger;

public final class SentLogsRemovedCallback implements RealmUtil.Callback<Void> {

    public final Callback callback;

    public SentLogsRemovedCallback(ActivityLogSendCallback queuedAction) {
        callback= queuedAction;
    }

    @Override
    public void onSuccess(Void response) {
        Logger.info(ApiClient.TAG, "Sent activity logs removed");

        // There is no null check, so the constructor argument must not be null.
        callback.onSuccess(null);
    }

    @Override
    public void onError(String error) {
        Logger.info(ApiClient.TAG, "Failed to remove sent activity logs");

        callback.onError(ErrorType.E_GENERIC, "Failed to remove sent activity logs");
    }
}
