package app.form;

import android.view.View;

import app.helpers.SnackbarHelper;

/** Tells the user where to enable the permissions for this widget */
public final class PermissionHintClickListener implements View.OnClickListener {
    public PermissionHintClickListener() {
        super();
    }

    @Override
    public final void onClick(final View v) {
        // This only shows a hint. No permission is requested here.
        SnackbarHelper.getInstance().showSnackbar(v, "Go to Settings > Permissions to enable permissions for this widget");
    }
}
