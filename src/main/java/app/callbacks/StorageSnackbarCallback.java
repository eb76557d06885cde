package app.callbacks;

import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.StorageManagementActivity;

import app.util.NetworkUtils;

/**
 * On snackbar event 2 (timeout), deletes the selected category's files, with those of its
 * folders when restore (the dialog's subfolder box) is set, and reloads the list.
 */
public final class StorageSnackbarCallback extends Snackbar.Callback {
    public final StorageManagementActivity activity;
    public final boolean restore;

    public StorageSnackbarCallback(StorageManagementActivity activity, boolean restore) {
        this.activity = activity;
        this.restore = restore;
    }

    @Override
    public final void onDismissed(Snackbar obj, int event) {
        if (event == 2) {
            // selectedCategory is read when the event arrives, not when the snackbar was shown.
            NetworkUtils.setDownloaded(activity, activity.selectedCategory.files, restore);
            activity.reloadStorage();
        }
    }
}
