/*
 * ApiClient callback that logs the result of a notification update. Errors are logged with the
 * server text added, and success is logged with a fixed message, both under the
 * NotificationActivity tag.
 */
package app.callbacks;

import logging.Logger;

import com.zalmevia.socrates.NotificationActivity;
import com.zalmevia.socrates.api.ApiClient;

public final class NotificationUpdateListener implements ApiClient.Callback {
    @Override
    public final void onError(ApiClient.ErrorType errorType, String error) {
        String str = NotificationActivity.notificationIds;
        Logger.error("Socrates::NotificationActivity", "Error updating notifications  " + error);
    }

    @Override
    public final void onSuccess(Object result) {
        // A non-Void payload fails this cast, and the success log is then not written.
        Void voidValue = (Void) result;

        String str = NotificationActivity.notificationIds;
        Logger.info("Socrates::NotificationActivity", "Notifications successfully updated");
    }
}
