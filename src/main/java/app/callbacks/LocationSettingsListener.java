/*
 * A dialog callback for CheckinActivity that opens the system location source settings screen when
 * confirmed. The other two buttons only close the dialog, and nothing here checks location again
 * when the user returns.
 */
package app.callbacks;

import android.content.Intent;
import android.provider.Settings;

import app.dialog2.AlertDialogFragment;
import com.zalmevia.socrates.CheckinActivity;

public final class LocationSettingsListener implements AlertDialogFragment.DialogListener {

    public final CheckinActivity activity;

    public LocationSettingsListener(CheckinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(int dialogId, String result) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onNeutral(String result) {

    }
}
