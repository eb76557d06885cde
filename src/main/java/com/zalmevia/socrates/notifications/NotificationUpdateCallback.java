/*
 * Logs the outcome of a notifications update request made through ApiClient: success logs a debug
 * line and ignores the Void result, and failure logs the error details.
 */
package com.zalmevia.socrates.notifications;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;

public final class NotificationUpdateCallback implements ApiClient.Callback<Void> {

    @Override
    public final void onSuccess(Void notes) {

        // no content expected
        Logger.debug("Socrates::FcmMessagingService", "Notifications successfully updated");
    }

    @Override
    public final void onError(ApiClient.ErrorType error, String details) {

        Logger.error("Socrates::FcmMessagingService", "Error updating notifications  " + details);
    }
}
