/*
 * Receives the result of an event action request started by ActionApplier. It closes the wait
 * dialog that ActionApplier opened, then shows an alert with an OK button.
 */
package app.callbacks;

import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;

import app.ui2.DialogHelper;

public final class EventRequestCallback implements ApiClient.Callback {
    public final EventActivity activity;

    public EventRequestCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object response) {
        // The response is cast to String and shown as the alert's body under the action_success
        // title.
        String successMessage = (String) response;
        DialogHelper.dismissProgressDialog(activity);
        DialogHelper.showAlertWithButton(activity, 302, activity.getResources().getString(R.string.action_success), successMessage, activity.getResources().getString(R.string.action_ok));
    }

    @Override
    public final void onError(ApiClient.ErrorType type, String errorMessage) {
        // The dialog is dismissed first on both paths, so the wait dialog does not stay under the
        // alert. The server's error message is shown as it is, under the action_failed title.
        DialogHelper.dismissProgressDialog(activity);

        String msg = errorMessage;
        DialogHelper.showAlertWithButton(activity, 302, activity.getString(R.string.action_failed), msg, activity.getResources().getString(R.string.action_ok));
    }
}
