/*
 * Confirmation handler for deleting one document entry: on confirm it either shows an alert
 * because there is nothing to delete, or shows a snackbar offering undo, and the real delete runs
 * in the snackbar's dismiss callback. It reaches the activity, the listener and deletedCount
 * through the folder adapter held by the AdapterHolder.
 */
package app.storage.ui;

import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.R;

import app.util.NetworkUtils;
import app.callbacks.MultiClickListener;
import app.callbacks.StorageCallback;
import app.dialog2.AlertDialogFragment;
import app.ui2.DialogHelper;

import storage.StorageEntry;

public final class DeleteConfirmListener implements AlertDialogFragment.DialogListener {

    public final AdapterHolder holder;
    public final StorageEntry entry;

    public DeleteConfirmListener(AdapterHolder holder, StorageEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override // AlertDialogFragment.DialogListener
    public void onCancelled() {
    }

    @Override // AlertDialogFragment.DialogListener
    public void onDeleteConfirmed(int requestCode, String input) {
        // The alert replaces deletion only when the adapter is not busy and
        // NetworkUtils.countItems reports zero for the activity; while busy, the snackbar path
        // always runs.
        if (!holder.adapter.busy && NetworkUtils.countItems(holder.adapter.activity) == 0) {
            DialogHelper.showAlert(holder.adapter.activity, holder.adapter.activity.getResources().getString(R.string.no_docs), "");
            return;
        }

        // The count shown here was stored on the adapter by DeleteDocsClickListener before the
        // dialog opened.
        Snackbar snackbar = Snackbar.make(
                holder.adapter.activity.findViewById(android.R.id.content), holder.adapter.deletedCount + " Item(s) deleted", Snackbar.LENGTH_SHORT);
        snackbar.setAction("UNDO", new MultiClickListener(1, this));
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar extraInfo, int event) {
                // dismissed other than by the undo action: the deletion goes ahead
                if (event != DISMISS_EVENT_ACTION) {
                    // Documents are deleted only on these events, after the snackbar closes, not
                    // when the dialog is confirmed. The storage view is then reloaded.
                    NetworkUtils.deleteDocs(holder.adapter.activity, entry.docItem, false);
                    ((StorageCallback) holder.adapter.listener).activity.reloadStorage();
                }
            }
        });
        snackbar.show();
    }

    @Override // AlertDialogFragment.DialogListener
    public void onInput(String input) {
    }

}
