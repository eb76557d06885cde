/*
 * Shows a list of DocItemHolder options in a RecyclerView, one DocItemLayout per row. Binding sets
 * the row's doc, refreshes it with updateState and attaches click and long-click listeners that
 * report to clickListener. labelFor supplies position labels. options and clickListener must be
 * assigned before the list is shown, since counting and binding read them.
 */
package app.storage.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.ItemActionListener;
import app.ui.DocItemHolder;
import app.ui.DocItemLayout;
import app.ui.DocItemView;
import app.ui.LabelProvider;

import java.util.HashMap;
import java.util.List;

public final class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LabelProvider {
    public HashMap<String, DocItemHolder> optionsByKey = new HashMap<>();
    /**
     * Rows follow this list's order, and getItemCount returns its size.
     */
    public List<DocItemHolder> options;
    public ItemActionListener<DocItemHolder> clickListener;

    public static final class OptionViewHolder extends RecyclerView.ViewHolder {
        public DocItemView row;

        public OptionViewHolder(DocItemLayout layout) {
            super(layout);
            this.row = layout;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OptionViewHolder holder = (OptionViewHolder) viewHolder;

        DocItemHolder option = options.get(position);
        ItemActionListener<DocItemHolder> listener = clickListener;
        holder.row.doc=option;
        // The doc is assigned before updateState so the row refreshes from the option now bound.
        holder.row.updateState();
        // Listeners are replaced on every bind because recycled rows may have shown other options.
        holder.row.setOnClickListener(new OptionClickListener(listener, position, option));
        holder.row.setOnLongClickListener(new OptionLongClickListener(listener, position, option));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        String type = DocItemView.TYPE;

        DocItemLayout view = new DocItemLayout(context);
        // The layout is built with new, so onFinishInflate is called by hand.
        view.onFinishInflate();
        return new OptionViewHolder(view);
    }

    public String labelFor(int position) {
        String name1 = options.get(position).getName();
        // With three options, position 0 gives "Top", position 2 gives "Bottom", and position 1
        // gives its name's uppercased initial. An empty name gives "". A single option yields
        // "Top" because that test comes first.
        return position == 0 ? "Top" :
                position == options.size() - 1 ? "Bottom" :
                        name1.length() > 0 ? options.get(position).getName().substring(0, 1).toUpperCase() : "";
    }

    public int getItemCount() {
        return options.size();
    }
}
