/*
 * API callback for a notification update that only logs the outcome under the NotificationActivity
 * tag. On failure it logs the server's error text; on success it logs a fixed message.
 */
package app.callbacks;

import logging.Logger;

import com.zalmevia.socrates.NotificationActivity;
import com.zalmevia.socrates.api.ApiClient;

public final class NotificationUpdateCallback implements ApiClient.Callback {
    @Override
    public final void onError(ApiClient.ErrorType errorType, String error) {
        String str = NotificationActivity.notificationIds;
        Logger.error("Socrates::NotificationActivity", "Error updating notifications  " +
                error);
    }

    @Override
    public final void onSuccess(Object result) {
        // The success payload must be Void, or the cast fails before the message is logged.
        Void voidValue = (Void) result;

        String str = NotificationActivity.notificationIds;
        Logger.info("Socrates::NotificationActivity", "Notifications successfully updated");
    }
}
