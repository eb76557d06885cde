package app.callbacks;

import logging.Logger;

import com.zalmevia.socrates.NotificationActivity;
import com.zalmevia.socrates.api.SocratesApi;

/**
 * Only logs, like NotificationUpdateCallback. Success carries no payload, and errors log the API's
 * message.
 */
public final class NotificationUpdateListener implements SocratesApi.Callback {
    @Override
    public final void onError(SocratesApi.ErrorType errorType, String error) {
        String str = NotificationActivity.notificationIds;
        Logger.error("Socrates::NotificationActivity", "Error updating notifications  " + error);
    }

    @Override
    public final void onSuccess(Object result) {
        Void voidValue = (Void) result;

        String str = NotificationActivity.notificationIds;
        Logger.info("Socrates::NotificationActivity", "Notifications successfully updated");
    }
}
