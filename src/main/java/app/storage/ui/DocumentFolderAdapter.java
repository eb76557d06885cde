/*
 * Top-level RecyclerView adapter for storage folders. Each row shows a folder's icon, name and
 * size, and nests its own DocItemListAdapter over the folder's entries; all nested lists share one
 * recycled view pool. The adapter also carries state that its click handlers read and write: the
 * activity, the listener, the busy flag, and deletedCount, which DeleteDocsClickListener fills in
 * before a delete dialog. A name-to-visibility map restores each folder's expanded or collapsed
 * details section when the row is rebound.
 */
package app.storage.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.iconics.view.IconicsImageView;
import com.zalmevia.socrates.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import app.callbacks.StorageCallback;
import storage.StorageCategory;

public final class DocumentFolderAdapter extends RecyclerView.Adapter {

    public interface Listener {
    }

    /**
     * Keeps at most one decimal place, as in the nested adapter.
     */
    public final DecimalFormat sizeFormat = new DecimalFormat("#.#");
    /**
     * When true, DeleteConfirmListener skips its empty-storage alert.
     */
    public boolean busy;
    /**
     * Shared by every nested list, so document rows can be reused between folders.
     */
    public RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Maps a folder name to a View visibility constant; a folder missing from the map leaves its
     * details view's visibility unchanged on bind.
     */
    public HashMap<String, Integer> detailsVisibility;
    public int deletedCount = 0;
    public FragmentActivity activity;
    public StorageCategory[] items;
    public Listener listener;

    public DocumentFolderAdapter(FragmentActivity activity, StorageCategory[] items,
                                 HashMap<String, Integer> detailsVisibility, boolean busy, StorageCallback listener) {
        this.items = items;
        this.listener = listener;
        this.activity = activity;
        this.detailsVisibility = detailsVisibility;
        this.busy = busy;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_docs, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        viewHolder.icon.setBackground(items[position].icon);
        viewHolder.nameView.setText(items[position].name);
        float size = ((float) items[position].size / 1048576);
        viewHolder.sizeView.setText(size > 0 && size < 1 ? "<1 MB" : sizeFormat.format(size) + " MB");
        viewHolder.deleteButton.setOnClickListener(new DeleteFolderClickListener(this, position));

        if (items[position].size == 0) viewHolder.deleteButton.setImageResource(R.drawable.ic_delete_empty);
        else viewHolder.deleteButton.setImageResource(R.drawable.ic_delete);
        viewHolder.expandButton.setOnClickListener(new AdapterClickListener(this, position));

        final LinearLayoutManager verticalLayoutManager =
                new LinearLayoutManager(viewHolder.subList.getContext(), 1, false);
        viewHolder.subList.setLayoutManager(verticalLayoutManager);
        // A new nested adapter and AdapterHolder are built on every bind, so the nested list
        // reflects the folder's entries as they are at bind time.
        DocItemListAdapter cda = new DocItemListAdapter(items[position].entries, new AdapterHolder(this));
        viewHolder.subList.setAdapter(cda);
        viewHolder.subList.setRecycledViewPool(viewPool);

        String folderName = items[position].name;
        // The isEmpty test is only a shortcut, since containsKey alone decides. A stored View.GONE
        // (8), for example, hides the details.
        if (!detailsVisibility.isEmpty() && detailsVisibility.containsKey(folderName))
            viewHolder.itemView.findViewById(R.id.storagefolder_details).setVisibility(detailsVisibility.get(folderName));
        StorageCategory item = items[position];
        Listener listener = this.listener;
        int position1 = viewHolder.getAdapterPosition();
        {
            viewHolder.itemView.setOnClickListener(new ToggleDetailsClickListener(listener, item, position1));
        }
        {
            viewHolder.itemView.setOnLongClickListener(new DetailsLongClickListener(listener, item, position1));
        }
    }

    /**
     * subList is the same storagefolder_details view that the visibility map and
     * ToggleDetailsClickListener show or hide.
     */
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public IconicsImageView icon;
        public TextView nameView;
        public TextView sizeView;
        public ImageView deleteButton;
        public ImageView expandButton;
        public RecyclerView subList;

        public FolderViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.storagefolder_icon);
            nameView = itemView.findViewById(R.id.storagefolder_name);
            sizeView = itemView.findViewById(R.id.storagefolder_size);
            deleteButton = itemView.findViewById(R.id.storagefolder_delete_button);
            expandButton = itemView.findViewById(R.id.storagefolder_expand);
            subList = itemView.findViewById(R.id.storagefolder_details);
        }
    }
}
