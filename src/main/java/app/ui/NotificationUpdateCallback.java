/*
 * Logs whether the notification update requested after a read succeeded or failed, under the
 * adapter's tag. On failure only the message is logged, not the error type.
 */
package app.ui;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;

/**
 * Logs the result of updating notifications
 */
public final class NotificationUpdateCallback implements ApiClient.Callback<Void> {
    @Override public final void onSuccess(Void object) {
        Logger.d(NotificationAdapter.TAG, "Notifications successfully updated");
    }

    @Override public final void onError(ApiClient.ErrorType errorType, String message) {
        Logger.e(NotificationAdapter.TAG, "Error updating notifications  " + message);
    }
}
