/*
 * Handles the confirm dialog for removing a storage category's files. On confirm, when offline
 * deletion is allowed or a connection exists, it shows a snackbar with an UNDO action. Only if the
 * snackbar then closes with event 2 does it mark the files as not downloaded and reload the list.
 * Otherwise it shows an error alert. Cancel and dismiss do nothing.
 */
package app.callbacks;

import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.R;

import app.dialog2.AlertDialogFragment;
import app.ui2.DialogHelper;
import app.util.NetworkUtils;
import storage.StorageCategory;

public final class StorageDeleteCallback implements AlertDialogFragment.DialogListener {
    public final StorageCallback owner;
    public final StorageCategory service;

    public StorageDeleteCallback(StorageCallback owner_q, StorageCategory service_p) {
        this.owner = owner_q;
        this.service = service_p;
    }

    @Override
    public final void onDialogCancelled(String tag_p) {

    }

    @Override
    public final void onDialogDismissed() {

    }

    @Override
    public final void onDialogConfirmed(int id_p, String tag_p) {
        if (owner.activity.allowOfflineDelete || NetworkUtils.getConnectionState(owner.activity) != 0) {
            Snackbar snackbar = Snackbar.make(owner.activity.findViewById(android.R.id.content), owner.activity.baseCount + owner.activity.getResources().getString(R.string.storage_file_info_has_been_removed), Snackbar.LENGTH_LONG);
            // UNDO uses ProfileClickListener selector 2, which only shows a toast. An action click
            // dismisses the snackbar with an event other than 2, so the files stay as they are.
            snackbar.setAction("UNDO", new ProfileClickListener(2, this));
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public final void onDismissed(Snackbar obj, int event) {
                    // Event 2 is Snackbar's timeout dismissal, the only path that removes the
                    // files.
                    if (event == 2) {
                        NetworkUtils.setDownloaded(owner.activity, service.files, false);
                        owner.activity.reloadStorage();
                    }
                }
            });
            snackbar.show();
        } else {
            DialogHelper.showAlert(owner.activity, owner.activity.getResources().getString(R.string.error_storage_cannot_cancel_remove), "");
        }
    }

}
