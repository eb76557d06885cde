/*
 * Handles the reply to an account deletion request. Both outcomes dismiss the progress dialog and
 * show a code-302 alert with the same button label. finishOnDismiss records whether the screen
 * should close after the alert: false on error, true on success.
 */
package app.callbacks;

import app.ui2.DialogHelper;

import com.zalmevia.socrates.DeleteAccountActivity;
import com.zalmevia.socrates.api.ApiClient;

public final class DeleteAccountCallback implements ApiClient.Callback {

    public final DeleteAccountActivity activity;

    public DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiClient.ErrorType errorType, String str) {
        DialogHelper.dismissProgressDialog(activity);
        // The flag is set before the alert is shown, so it is already in place when the alert is
        // dismissed.
        activity.finishOnDismiss = false;
        // The server's error text becomes the alert body under a fixed title.
        DialogHelper.showAlertWithButton(this.activity,
                302, this.activity.getResources().getString(2131820744),
                str, this.activity.getResources().getString(2131820759));
    }

    @Override
    public final void onSuccess(Object obj) {
        // The success payload must be Void, or the cast fails before the dialog is dismissed.
        Void voidR = (Void) obj;

        DialogHelper.dismissProgressDialog(activity);
        activity.finishOnDismiss = true;
        DialogHelper.showAlertWithButton(this.activity,
                302, this.activity.getResources().getString(2131820745),
                this.activity.getResources().getString(2131820746),
                this.activity.getResources().getString(2131820759));
    }
}
