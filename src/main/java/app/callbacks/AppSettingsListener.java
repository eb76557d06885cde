/*
 * A dialog callback for CheckinActivity. Confirming passes the activity to
 * PermissionUtil.openAppSettings. Cancel and neutral presses do nothing, so those buttons only
 * close the dialog.
 */
package app.callbacks;

import app.dialog2.AlertDialogFragment;
import app.helpers.PermissionUtil;
import com.zalmevia.socrates.CheckinActivity;

public final class AppSettingsListener implements AlertDialogFragment.DialogListener {

    public final CheckinActivity activity;

    public AppSettingsListener(CheckinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(int dialogId, String result) {
        PermissionUtil.openAppSettings(activity);
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onNeutral(String result) {

    }
}
