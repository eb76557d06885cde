/*
 * Logs the end of a notifications update to the realm and reports it to the callback of the
 * NotificationUpdateContext. It passes null on success, and E_GENERIC with the storage error text
 * on failure.
 */
package com.zalmevia.socrates.api;

import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.RealmUtil;
import logging.Logger;

public final class NotificationsUpdateCallback implements RealmUtil.Callback<Void> {

    public final NotificationUpdateContext owner;

    public NotificationsUpdateCallback(NotificationUpdateContext owner) {
        this.owner= owner;
    }

    @Override
    public void onSuccess(Void result) {
        Logger.info(ApiClient.TAG, "Update notifications completed");
        // The owner's callback is used without a null check, so the context must supply one.
        owner.callback.onSuccess(null);
    }

    @Override
    public void onError(String error) {
        Logger.info(ApiClient.TAG, "Update notifications failed to update realm");
        owner.callback.onError(ErrorType.E_GENERIC, error);
    }
}
