/*
 * Handles the reply to UpdatePasswordActivity's password change. The progress dialog closes on
 * both outcomes: success finishes the activity, and each error shows text under the generic error
 * title.
 */
package app.callbacks;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.UpdatePasswordActivity;
import com.zalmevia.socrates.api.ApiClient;

import app.util.NetworkUtils;

public final class UpdatePasswordCallback implements ApiClient.Callback<Void> {
    public final UpdatePasswordActivity activity;

    public UpdatePasswordCallback(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Void result) {
        DialogHelper.dismissProgressDialog(activity);
        activity.finish();
    }

    @Override
    public final void onError(ApiClient.ErrorType e, String message) {
        DialogHelper.dismissProgressDialog(activity);
        int ordinal = e.ordinal();
        // For ordinals 1, 2 and 10, the server's message is shown when present; otherwise the
        // general error text is used.
        if (ordinal == 1 || ordinal == 2 || ordinal == 10) {
            if (message != null) {
                NetworkUtils.showAlert(activity, message, activity.getString(R.string.error));
            } else {
                NetworkUtils.showAlert(activity, activity.getString(R.string.error_general), activity.getString(R.string.error));
            }
        } else if (ordinal == 3) {
            // Ordinal 3 gets a notice rather than an alert.
            NetworkUtils.showNotice(activity, activity.getString(R.string.error));
        } else {
            // Any other ordinal ignores the message and shows the general error text.
            NetworkUtils.showAlert(activity, activity.getString(R.string.error_general), activity.getString(R.string.error));
        }
    }
}
