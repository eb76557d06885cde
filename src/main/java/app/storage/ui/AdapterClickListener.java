/*
 * Click handler the folder adapter attaches to each folder row's expand button; a click only reads
 * the adapter's listener.
 */
package app.storage.ui;

import android.view.View;

public final class AdapterClickListener implements View.OnClickListener {

    public final DocumentFolderAdapter adapter;

    public AdapterClickListener(DocumentFolderAdapter adapter, int position) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.getClass();
    }
}
