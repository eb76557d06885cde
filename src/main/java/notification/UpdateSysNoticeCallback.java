/*
 * Only logs: success writes a debug line, which vanishes when Logger.debugEnabled is off, and
 * failure writes an error line ending with the details text.
 */
package notification;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;

/**
 * Callback for the notification update FcmMessagingService sends when a push arrives in the
 * background. ApiClient stores the synced state of the sent notices itself; this only reports the
 * outcome.
 */
public final class UpdateSysNoticeCallback implements ApiClient.Callback<Void> {

    @Override
    public final void onSuccess(Void data) {
        Logger.debug("Socrates::FcmMessagingService", "System notices updated");
    }

    @Override
    public final void onError(ApiClient.ErrorType error, String details) {
        Logger.error("Socrates::FcmMessagingService", "Error updating system notices " + details);
    }
}
