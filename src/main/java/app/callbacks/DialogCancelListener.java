/*
 * Logs the user out when a dialog on the home activity is cancelled, such as by a back press,
 * calling SessionManager.logoutWithCleanup with its flag set to true.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.api.SessionManager;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final HomeActivity activity;

    public DialogCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SessionManager.logoutWithCleanup(activity, true);
    }
}
