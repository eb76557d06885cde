/*
 * Logs the outcome of a notification update request under its own fixed tag. Only the failure log
 * includes the server message.
 */
package com.zalmevia.socrates;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;

public final class NotificationUpdateCallback implements ApiClient.Callback<Void> {
    @Override
    public final void onSuccess(Void result) {
        Logger.d("Socrates::NotificationActivity", "Notifications successfully updated");
    }

    @Override
    public final void onError(ApiClient.ErrorType error, String message) {
        Logger.e("Socrates::NotificationActivity", "Error updating notifications  " + message);
    }
}
