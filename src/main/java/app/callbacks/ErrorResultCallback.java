/*
 * Handles the reply to an ApiClient call made from SecurityOptionsActivity, reporting failures
 * under the sign-out error title. Success does nothing.
 */
package app.callbacks;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SecurityOptionsActivity;
import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;
import app.util.NetworkUtils;

public final class ErrorResultCallback implements ApiClient.Callback<Void> {

    public final SecurityOptionsActivity activity;

    public ErrorResultCallback(SecurityOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Void result) {}

    @Override
    public final void onError(ApiClient.ErrorType e, String message) {
        int ordinal = e.ordinal();
        String logMessage;
        String alertTitle;

        // For ordinals 1 and 2, the server's message is shown when one is given; otherwise the
        // general error text is used.
        if (ordinal == 1 || ordinal == 2) {
            logMessage = message != null ? message : activity.getString(R.string.error_general);
            alertTitle = activity.getString(R.string.sign_out_error);
        } else if (ordinal == 3) {
            NetworkUtils.showNotice(activity, activity.getString(R.string.sign_out_error));
            return;
        } else if (ordinal == 6) {
            Logger.info(SecurityOptionsActivity.TAG, "Task Queued for when device goes back online");
            return;
        } else {
            logMessage = activity.getString(R.string.error_general);
            alertTitle = activity.getString(R.string.sign_out_error);
        }

        // Note that showAlert receives the message first and the title second.
        NetworkUtils.showAlert(activity, logMessage, alertTitle);
    }
}
