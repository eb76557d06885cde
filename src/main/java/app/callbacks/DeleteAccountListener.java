/*
 * Dialog listener that, on confirm, sends the account deletion as a help request through
 * ApiClient, using the current UTC timestamp and a fixed title and message. A progress dialog is
 * shown during the request, and DeleteAccountCallback later dismisses it. Cancel and dismiss do
 * nothing.
 */
package app.callbacks;

import app.dialog2.AlertDialogFragment;
import app.text.TypeUtils;
import app.ui2.DialogHelper;

import com.zalmevia.socrates.DeleteAccountActivity;
import com.zalmevia.socrates.api.ApiClient;

public final class DeleteAccountListener implements AlertDialogFragment.DialogListener {
    public final DeleteAccountActivity activity;

    public DeleteAccountListener(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(int i, String str) {
        DeleteAccountActivity activity = this.activity;

        // The dialog's code and payload are ignored; every confirm sends the same request.
        int i2 = DeleteAccountActivity.defaultCode;
        activity.getClass();

        long utcTimestamp = TypeUtils.getUtcTimestamp();
        String title = "Account deletion request";
        String message = "Please delete my account";

        // The progress dialog must be shown before the request starts, because the callback
        // dismisses it on both outcomes.
        DialogHelper.showProgressDialog(activity, activity.getResources().getString(2131821919));
        DeleteAccountCallback callback = new DeleteAccountCallback(activity);
        // An empty string and true are passed in the remaining sendHelpRequest parameters, with
        // the callback last.
        ApiClient
                .getInstance(activity)
                .sendHelpRequest(utcTimestamp, title, message, "", true, callback);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss(String str) {
    }
}
