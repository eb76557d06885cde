package app.notification;

import app.params.BaseParams;

/**
 * Title-only parameters, which NotificationWrapper.getParams builds for the privacy_policy type.
 */
public final class VoiceEnrolmentParams extends BaseParams {
    public VoiceEnrolmentParams(String title) {
        super(title);
    }
}
