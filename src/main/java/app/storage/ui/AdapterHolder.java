/*
 * Gives nested document-list adapters a route back to their owning folder adapter.
 */
package app.storage.ui;

public final class AdapterHolder implements DocItemListAdapter.Callback {

    public final DocumentFolderAdapter adapter;

    public AdapterHolder(DocumentFolderAdapter adapter) {
        this.adapter = adapter;
    }

}
