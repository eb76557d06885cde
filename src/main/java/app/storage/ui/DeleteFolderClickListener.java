/*
 * Handles the delete button of a folder row. After a permission check, it stores two counts on the
 * activity: the folder's documents, and the deletable documents one level down in its
 * subdirectories. It then asks for confirmation. Folders with more than one entry get a checkbox
 * dialog about subfolders, and the others get a plain options dialog whose result goes to
 * StorageDeleteCallback.
 */
package app.storage.ui;

import android.os.Bundle;
import android.view.View;

import app.callbacks.StorageCallback;
import app.callbacks.StorageDeleteCallback;
import dialog.CheckboxAlertDialog;
import app.ui2.DialogHelper;

import app.util.NetworkUtils;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.StorageManagementActivity;
import com.zalmevia.socrates.realm.models.DocItem;

import storage.StorageCategory;

public final class DeleteFolderClickListener implements View.OnClickListener {

    public final DocumentFolderAdapter adapter;
    public final int position;

    public DeleteFolderClickListener(DocumentFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        DocumentFolderAdapter.Listener callback = adapter.listener;

        StorageCategory category = adapter.items[position];

        // This assumes the adapter's listener is a StorageCallback, which is the type the adapter
        // constructor takes.
        StorageCallback castCallback = (StorageCallback) callback;
        StorageCallback sc = castCallback;
        StorageCategory item = category;

        if (!NetworkUtils.canDelete(sc.activity, item.docItem)) {
            return;
        }
        StorageManagementActivity activity = sc.activity;
        activity.baseCount = NetworkUtils.countDocuments(activity, item.docItem);
        // Only direct children of directory-typed items in the root are counted, not deeper
        // levels. For example, a root holding one directory with three deletable documents plus
        // one loose document gives extraCount 3.
        int extraCount = 0;
        DocItem root = item.docItem;
        if (root != null) {
            if (!root.getContents().isEmpty()) {
                for (DocItem cur : root.getContents()) {
                    if (cur.getType().equals("directory")) {
                        if (!cur.getContents().isEmpty()) {
                            for (DocItem doc : cur.getContents()) {
                                if (NetworkUtils.isDeletable(activity, doc))
                                    extraCount++;
                            }
                        }
                    }
                }
            }
        }

        activity.extraCount = extraCount;

        if (item.entries.size() > 1) {
            // The category is kept on the activity because the checkbox dialog receives only
            // strings in its bundle, not the folder itself.
            activity.selectedCategory = item;
            String text = "Delete all documents in \"" + item.name + "\"?";

            Bundle bundle = new Bundle();

            bundle.putString("title", "Delete Documents");
            bundle.putString("message", text);
            bundle.putString("checkbox_text", "Include documents in subfolders");
            bundle.putString("buttonText", "OK");

            //create the instance
            CheckboxAlertDialog _chk = new CheckboxAlertDialog();
            // The dialog is shown only while the fragment manager has not saved state, since
            // committing a fragment transaction after that throws; otherwise the click shows
            // nothing.
            _chk.setArguments(bundle);


            //show it
            if (!(activity.getSupportFragmentManager().isStateSaved())) _chk.show(activity.getSupportFragmentManager(), "fragment_checkbox_alertdialog");
        } else {

            DialogHelper.showOptionsDialog(sc.activity, 800, "Delete Documents", "Delete all documents in \"" + item.name + "\"?",
                    item.docItem.getId(), sc.activity.getString(R.string.dialog_confirm),
                    sc.activity.getString(R.string.dialog_cancel),
                    new StorageDeleteCallback(sc, item), false);
        }
    }
}
