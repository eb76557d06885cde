/*
 * Reports the result of a Void-returning ApiClient call that updates notifications. It logs an
 * info line on success, or an error line with the message on failure, both under
 * NotificationUtils.TAG.
 */
package app.notification;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;

public final class NotificationUpdateCallback implements ApiClient.Callback<Void> {
    @Override
    public final void onSuccess(Void response) {
        Logger.info(NotificationUtils.TAG, "Notifications successfully updated");
    }

    @Override
    public final void onError(ApiClient.ErrorType errorType, String message) {
        Logger.error(NotificationUtils.TAG, "Error updating notifications  " + message);
    }
}
