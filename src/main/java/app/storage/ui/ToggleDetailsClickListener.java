/*
 * Row click handler that expands or collapses a folder's details section and records the new
 * visibility under the folder's name on the activity.
 */
package app.storage.ui;

import android.view.View;

import app.callbacks.StorageCallback;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.StorageManagementActivity;

import storage.StorageCategory;

public final class ToggleDetailsClickListener implements View.OnClickListener {

    public final DocumentFolderAdapter.Listener listener;
    public final StorageCategory item;
    public final int position;

    public ToggleDetailsClickListener(DocumentFolderAdapter.Listener listener,
                                      StorageCategory item, int position) {
        this.listener = listener;
        this.item = item;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        DocumentFolderAdapter.Listener adapter = listener;
        StorageCategory category = item;
        int clickedPosition = position;
        StorageCallback callback = ((StorageCallback) adapter);
        // Scrolling first brings the row on screen so findViewHolderForAdapterPosition can find
        // its holder; that lookup returns null for a row with no bound holder.
        callback.activity.recyclerView.scrollToPosition(clickedPosition);
        StorageManagementActivity activity = callback.activity;
        View DocListView = activity.recyclerView.findViewHolderForAdapterPosition(clickedPosition).itemView.findViewById(R.id.storagefolder_details);
        String folderName = category.name;
        // Toggles between VISIBLE and GONE; INVISIBLE also counts as not visible and becomes
        // VISIBLE.
        int visibility = DocListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        DocListView.setVisibility(visibility);
        activity.indexByName.put(folderName, visibility);
    }
}
