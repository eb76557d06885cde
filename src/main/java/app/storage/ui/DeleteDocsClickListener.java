/*
 * Handles the delete button of one document entry in a folder's nested list. It checks that the
 * entry may be deleted and is not empty, records how many documents would go, and opens a
 * confirmation dialog wired to DeleteConfirmListener.
 */
package app.storage.ui;

import android.view.View;

import com.zalmevia.socrates.R;

import app.util.NetworkUtils;
import app.ui2.DialogHelper;

import storage.StorageEntry;

public final class DeleteDocsClickListener implements View.OnClickListener {

    public final DocItemListAdapter adapter;
    public final int position;

    public DeleteDocsClickListener(DocItemListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        DocItemListAdapter.Callback callback = adapter.callback;
        StorageEntry item = adapter.items.get(position);

        // DocItemListAdapter's constructor only accepts an AdapterHolder as its callback, which is
        // what makes this cast hold.
        AdapterHolder holder = (AdapterHolder) callback;
        if (!NetworkUtils.canDelete(holder.adapter.activity, item.docItem)) return;
        if (item.size == 0) {
            return;
        }
        // An entry named with the unassigned string is worded in terms of its parent folder's
        // other documents; any other entry names itself.
        String text = item.name.equals(holder.adapter.activity.getResources().getString(R.string.unassigned)) ?
                "Delete all other documents in \"" + item.parentName + "\"?" :
                "Delete all documents in \"" + item.name + "\"?";
        AdapterHolder adapterHolder = holder;
        adapterHolder.adapter.deletedCount = NetworkUtils.countDocuments(adapterHolder.adapter.activity, item.docItem);
        DialogHelper.showOptionsDialog(holder.adapter.activity, 800, "Delete Documents", text,
                item.docItem.getId(), holder.adapter.activity.getString(R.string.dialog_confirm),
                holder.adapter.activity.getString(R.string.dialog_cancel),
                new DeleteConfirmListener(holder, item), false);
    }
}
