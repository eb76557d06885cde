/*
 * A dialog callback for CheckinActivity. Confirming launches the activity's permissionLauncher,
 * asking for fine and coarse location in a single request. Cancel and neutral presses do nothing
 * beyond closing the dialog.
 */
package app.callbacks;

import android.Manifest;

import app.dialog2.AlertDialogFragment;
import com.zalmevia.socrates.CheckinActivity;

public final class LocationPermissionListener implements AlertDialogFragment.DialogListener {

    public final CheckinActivity activity;

    public LocationPermissionListener(CheckinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(int dialogId, String result) {
        activity.permissionLauncher.launch(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        });
    }

    @Override
    public final void onCancel() {}

    @Override
    public final void onNeutral(String result) {}
}
