/*
 * RecyclerView adapter for the document entries inside one folder row. Each bound row shows the
 * entry's icon, name and size in megabytes. It also gets a delete handler and a click handler
 * built from its position and the AdapterHolder callback, which lets those handlers reach the
 * parent folder adapter.
 */
package app.storage.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.iconics.view.IconicsImageView;
import com.zalmevia.socrates.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import storage.StorageEntry;

public final class DocItemListAdapter extends RecyclerView.Adapter {
    /**
     * The pattern keeps at most one decimal and drops a trailing zero, so 2.0 prints as 2 and 2.46
     * as 2.5.
     */
    public final DecimalFormat sizeFormat = new DecimalFormat("#.#");
    public ArrayList<StorageEntry> items;
    public Callback callback;

    public DocItemListAdapter(ArrayList<StorageEntry> items, AdapterHolder holder) {
        this.items = items;
        this.callback = holder;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_doc_item, parent, false);
        return new DocItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocItemViewHolder viewHolder = (DocItemViewHolder) holder;
        // A null list or a null entry leaves the row showing whatever it was last bound to.
        if (items == null) return;
        if (items.get(position) == null) return;
        viewHolder.icon.setBackground(items.get(position).icon);

        viewHolder.nameView.setText(items.get(position).name);
        // Bytes become MiB: 524288 gives 0.5 and shows "<1 MB", 3145728 gives 3.0 and shows "3
        // MB", and 0 shows "0 MB".
        float size = ((float) items.get(position).size / 1048576);
        viewHolder.sizeView.setText(size > 0 && size < 1 ? "<1 MB" : sizeFormat.format(size) + " MB");
        // The listener captures the position at bind time, so it acts on whatever entry sits at
        // that index when clicked.
        viewHolder.deleteButton.setOnClickListener(new DeleteDocsClickListener(this, position));

        // Empty entries get a distinct delete icon, and their delete handler also returns early
        // for size 0.
        if (items.get(position).size == 0) viewHolder.deleteButton.setImageResource(R.drawable.ic_delete_empty);
        else viewHolder.deleteButton.setImageResource(R.drawable.ic_delete);

        StorageEntry item = items.get(position);
        Callback listener = callback;
        int position1 = viewHolder.getAdapterPosition();
        {
            viewHolder.itemView.setOnClickListener(new ItemClickListener(listener, item, position1));
        }
    }

    public interface Callback {
    }

    public final class DocItemViewHolder extends RecyclerView.ViewHolder {
        public IconicsImageView icon;
        public TextView nameView;
        public TextView sizeView;
        public ImageView deleteButton;
        public final static int UNSET = 0;

        public DocItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.storagefolder_icon);
            nameView = itemView.findViewById(R.id.storagefolder_name);
            sizeView = itemView.findViewById(R.id.storagefolder_size);
            deleteButton = itemView.findViewById(R.id.storagefolder_delete_button);
            final ImageView disabledButton = itemView.findViewById(R.id.storagefolder_expand);
            final ConstraintLayout subList = itemView.findViewById(R.id.storagefolder_details);
        }
    }
}
