/*
 * Handles the reply to a form save started from FeedbackActivity_. It uses the same
 * FeedbackFormActivity fields as FeedbackSendCallback, but with the form-saved strings. Every path
 * first clears submitting and the progress dialog, then shows alert 302. Success and E_QUEUED set
 * resultOk, so dismissing the alert finishes the screen; other errors show the given message and
 * keep the screen open.
 */
package app.callbacks;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.FeedbackActivity_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;

public final class FeedbackSubmitCallback implements ApiClient.Callback<Void> {

    /**
     * The constructor takes a FeedbackActivity_, which must therefore be a FeedbackFormActivity.
     * Keeping the wider type gives access to submitting and resultOk.
     */
    public final FeedbackFormActivity activity;

    public FeedbackSubmitCallback(FeedbackActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Void result) {
        activity.submitting = false;
        DialogHelper.dismissProgressDialog(activity);
        activity.resultOk = true;

        DialogHelper.showAlertWithButton(activity,
                302,
                activity.getString(R.string.feedback_form_saved),
                activity.getString(R.string.feedback_form_saved_message),
                activity.getResources().getString(R.string.ok));
    }

    @Override
    public final void onError(ApiClient.ErrorType e, String message) {
        activity.submitting = false;
        DialogHelper.dismissProgressDialog(activity);
        if (e == ApiClient.ErrorType.E_QUEUED) {
            activity.resultOk = true;
            DialogHelper.showAlertWithButton(activity,
                    302,
                    activity.getString(R.string.feedback_form_queued),
                    activity.getString(R.string.feedback_form_queued_message),
                    activity.getResources().getString(R.string.ok));
        } else {
            // Reset explicitly so that an earlier queued result does not close the form after this
            // failure.
            activity.resultOk = false;
            DialogHelper.showAlertWithButton(activity,
                    302,
                    activity.getString(R.string.feedback_form_unsaved),
                    message,
                    activity.getResources().getString(R.string.ok));
        }
    }
}
