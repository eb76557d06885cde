/*
 * Handles the reply to a voice verification request from VoiceVerificationActivity. A non-null
 * token is returned in the token extra with RESULT_OK, and the activity finishes; a null token
 * only closes the progress dialog. Errors set the activity's verified flag and show an alert. The
 * exception is when ordinal 13 or 14 arrives with the message can_skip: then an options dialog
 * handled by VoiceVerificationSkipListener lets the user skip or continue.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.VoiceVerificationActivity;
import com.zalmevia.socrates.api.ApiClient;
import app.ui2.DialogHelper;

public final class VoiceVerificationCallback implements ApiClient.Callback<String> {

    public final VoiceVerificationActivity activity;

    public VoiceVerificationCallback(VoiceVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String token) {
        DialogHelper.dismissProgressDialog(activity);

        // With a null token the screen stays open, and nothing else is shown.
        if (token != null) {
            Intent data = new Intent();
            data.putExtra("token", token);
            activity.setResult(Activity.RESULT_OK, data);

            activity.finish();
        }
    }

    @Override
    public final void onError(ApiClient.ErrorType e, String message) {
        DialogHelper.dismissProgressDialog(activity);
        // Set to true for every error, and reset to false only on the skippable path below.
        activity.verified = true;

        int ordinal = e.ordinal();
        // Ordinal 3 shows the permission strings and ignores the message.
        if (ordinal == 3) {
            DialogHelper.showAlertWithButton(activity,
                    302,
                    activity.getResources().getString(R.string.permission_require_title),
                    activity.getResources().getString(R.string.permission_require_title_message),
                    activity.getResources().getString(R.string.ok));
        } else if (ordinal == 13 || ordinal == 14) {
            // Only the exact string can_skip turns the alert into a skip choice; any other message
            // becomes the alert text.
            if ("can_skip".equals(message)) {
                // Display try again message
                String text;
                // E_VERIFY_REJECTED gets the rejected text, and the other ordinal in this branch
                // gets the tries-exceeded text.
                if (e == ApiClient.ErrorType.E_VERIFY_REJECTED) {
                    text = activity.getResources().getString(R.string.verify_rejected);
                } else {
                    text = activity.getResources().getString(R.string.verify_tries_exceeded);
                }

                activity.verified = false;
                // Both answers handled by VoiceVerificationSkipListener finish the activity;
                // cancelling leaves it open.
                DialogHelper.showOptionsDialog(activity,
                        2001,
                        activity.getResources().getString(R.string.voice_authentication),
                        text, "",
                        activity.getString(R.string.yes_skip),
                        activity.getString(R.string.no_continue_skip),
                        new VoiceVerificationSkipListener(activity),
                        true);
            } else {
                DialogHelper.showAlertWithButton(activity,
                        302,
                        activity.getResources().getString(R.string.voice_authentication),
                        message,
                        activity.getResources().getString(R.string.ok));
            }
        } else {
            // Any other error shows an alert with an empty body.
            DialogHelper.showAlertWithButton(activity,
                    302,
                    activity.getResources().getString(R.string.voice_authentication),
                    "",
                    activity.getResources().getString(R.string.ok));
        }
    }
}
