/*
 * Callback that only writes a log line for each outcome of the notification update, so neither
 * success nor failure changes the screen.
 */
package com.zalmevia.socrates;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;

/**
 * Result of the notification update sent after NotificationActivity marks notifications read.
 * Both outcomes are only logged.
 */
public final class NotificationsRefreshCallback implements ApiClient.Callback<Void> {

    @Override
    public final void onSuccess(Void result) {
        Logger.d("Socrates::NotificationActivity", "Notifications refreshed after marking read");
    }

    @Override
    public final void onError(ApiClient.ErrorType error, String message) {
        // The error type is not logged; only the message text is appended.
        Logger.e("Socrates::NotificationActivity", "Error refreshing notifications " + message);
    }
}
