package app.screens;

import android.content.Context;

import app.helpers.PermissionUtil;
import app.helpers.SnackbarHelper;

/**
 * Snackbar listener whose only effect is opening the app's settings screen when the snackbar's
 * action is tapped.
 */
public final class StorageWarningCallback implements SnackbarHelper.SnackbarListener {
    public final Context context;

    public StorageWarningCallback(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final void onShown() {

    }

    @Override
    public final void onAction() {
        PermissionUtil.openAppSettings(this.context);
    }

    @Override
    public final void onDismissed() {

    }
}
