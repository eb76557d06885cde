/*
 * Long-click handler set on each folder row; it only reads the listener and returns true, so the
 * long click counts as consumed.
 */
package app.storage.ui;

import android.view.View;

import storage.StorageCategory;

public final class DetailsLongClickListener implements View.OnLongClickListener {

    public final DocumentFolderAdapter.Listener listener;

    public DetailsLongClickListener(DocumentFolderAdapter.Listener listener, StorageCategory item, int position) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        listener.getClass();
        return true;
    }
}
