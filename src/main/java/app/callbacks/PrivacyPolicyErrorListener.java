/*
 * Listens to an alert on the privacy policy screen. Dismissing or confirming the dialog does
 * nothing. Cancelling it logs the user out, passing the activity's extraFlag as the flag to
 * SessionManager.logoutWithCleanup.
 */
package app.callbacks;

import com.zalmevia.socrates.MarkdownActivity;
import com.zalmevia.socrates.PrivacyPolicyActivity_;
import com.zalmevia.socrates.api.SessionManager;

import app.dialog2.AlertDialogFragment;

public final class PrivacyPolicyErrorListener implements AlertDialogFragment.DialogListener {
    public final MarkdownActivity activity;

    public PrivacyPolicyErrorListener(PrivacyPolicyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogDismissed() {

    }

    @Override
    public final void onDialogConfirmed(int id_p, String tag_p) {

    }

    @Override
    public final void onDialogCancelled(String tag_p) {
        SessionManager.logoutWithCleanup(activity, activity.extraFlag);
    }
}
