/*
 * Handles the reply to FeedbackFormActivity.sendFeedback. It closes the progress dialog, clears
 * submitting and shows a result alert with dialog id 302. On success and on E_QUEUED, resultOk
 * becomes true, so dismissing the alert finishes the form with RESULT_OK. Any other error sets it
 * false and leaves the form open.
 */
package app.callbacks;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;

public final class FeedbackSendCallback implements ApiClient.Callback<String> {
    public final FeedbackFormActivity activity;

    public FeedbackSendCallback(FeedbackFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        // On success, the string returned by the server is shown as the alert body.
        DialogHelper.dismissProgressDialog(activity);
        activity.resultOk = true;
        DialogHelper.showAlertWithButton(activity,
                302,
                activity.getResources().getString(R.string.thank_you),
                result,
                activity.getResources().getString(R.string.ok));
        activity.submitting = false;
    }

    @Override
    public final void onError(ApiClient.ErrorType e, String message) {
        // submitting is cleared before any dialog appears, so a new tap works once the alert is
        // closed.
        activity.submitting = false;
        DialogHelper.dismissProgressDialog(activity);
        if (e == ApiClient.ErrorType.E_QUEUED) {
            activity.resultOk = true;
            DialogHelper.showAlertWithButton(activity,
                    302,
                    activity.getResources().getString(R.string.feedback_queued),
                    activity.getResources().getString(R.string.feedback_queued_message),
                    activity.getResources().getString(R.string.ok));
        } else {
            // Set to false explicitly so that an earlier queued result cannot make this dismissal
            // close the form.
            activity.resultOk = false;
            DialogHelper.showAlertWithButton(activity,
                    302,
                    activity.getResources().getString(R.string.feedback_submission_error),
                    message,
                    activity.getResources().getString(R.string.ok));
        }
    }

}
