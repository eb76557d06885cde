/*
 * Logs the user out when any button of a dialog on the home activity is pressed. The button index
 * is ignored, and logoutWithCleanup gets true, the same call DialogCancelListener makes.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.api.SessionManager;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public DialogOkListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SessionManager.logoutWithCleanup(activity, true);
    }
}
