/*
 * Shows contacts in a RecyclerView under first-letter headers, with a name filter. The constructor
 * wraps each contact in a SearchItem whose text is the name and whose title is its uppercased
 * first letter. buildRows interleaves header rows into allRows, which is copied into visibleRows.
 * Counting, view types, binding and labels read visibleRows, and ContactFilter rebuilds rows from
 * matching items and swaps them in. A letter gets one header only if its contacts arrive next to
 * each other, for example sorted by name.
 */
package app.storage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.db.SearchItem;
import app.menu.ItemActionListener;
import app.menu.TaggedValue;
import app.screens.ContactSelectionListener;
import app.ui.ContactLayout;
import app.ui.ContactView;
import app.ui.LabelProvider;

import com.zalmevia.socrates.realm.models.Contact;
import com.zalmevia.socrates.R;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, LabelProvider {
    /**
     * One SearchItem per contact, in the RealmList's order; the filter always searches this full
     * list.
     */
    public final ArrayList<SearchItem> allItems;
    public final Context context;
    public final ItemActionListener<Contact> clickListener;
    /**
     * Holds all contacts, and associated pseudo-header rows.
     */
    public final ArrayList<TaggedValue> allRows;
    /**
     * Holds the currently visible rows, and associated pseudo-header rows.
     * Its content is replaced by each filter operation.
     */
    public final ArrayList<TaggedValue> visibleRows;

    /**
     * Adds a header row before each run of items sharing a title; every row
     * records the position of its section header.
     */
    public final void buildRows(List all, ArrayList is) {
        int row = 0;
        int headerIndex = -1;
        int firstPosition = 0;
        String previous = "";
        for (int j = 0; j < all.size(); j++) {
            SearchItem item = (SearchItem) all.get(j);
            // A header is added each time the title differs from the previous item's, so unsorted
            // input can repeat a letter's header.
            if (!TextUtils.equals(previous, item.title)) {
                previous = item.title;
                headerIndex = (headerIndex + 1) % 2;
                // j items plus row earlier headers precede the new header, so j + row is its
                // index. Names Ann, Bob, Bea give [header A, Ann, header B, Bob, Bea], with header
                // B at 2 and both B contacts storing 2. This needs an empty output list at the
                // start.
                firstPosition = j + row;
                row++;
                is.add(new TaggedValue(true, item.title, firstPosition));
            }
            // The raw list parameters accept anything, but each element must be a SearchItem or
            // the cast above throws.
            is.add(new TaggedValue(false, all.get(j), firstPosition));
        }
    }

    public ContactListAdapter(FragmentActivity context, RealmList<Contact> contacts, ContactSelectionListener clickListener) {
        allItems = new ArrayList<>();
        for (Contact contact: contacts) {
            contact.getId();
            // substring(0, 1) needs a name of at least one character. The uppercased initial
            // becomes the section title, so "bob" and "Bea" share header B.
            allItems.add(new SearchItem(contact.getName(), contact.getName().substring(0, 1).toUpperCase(), contact));
        }
        this.context = context;
        new ArrayList<SearchItem>().addAll(allItems);
        this.clickListener = clickListener;
        allRows = new ArrayList<>();
        buildRows(allItems, allRows);
        visibleRows = new ArrayList<>();
        // visibleRows starts as a copy of allRows so filtering can replace it without losing the
        // full row set.
        visibleRows.addAll(allRows);
    }

    public String labelFor(int position) {
        try {
            // Headers hold the letter String and contact rows hold a SearchItem, so both give the
            // section letter. A bad position prints a stack trace and returns null.
            return visibleRows.get(position).enabled ? (String) visibleRows.get(position).value :
                    ((SearchItem) visibleRows.get(position).value).title;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getItemCount() {
        return visibleRows.size();
    }

    public int getItemViewType(int position) {
        // Type 1 is a header and 0 a contact card; onCreateViewHolder and ContactViewHolder test
        // the same values.
        return visibleRows.get(position).enabled ? 1 : 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        Context context = this.context;
        int defaultType = ContactViewHolder.defaultViewType;
        // Contact cards are built with new and get no onFinishInflate from an inflater, so it is
        // called here.
        if (i != 1) {
            int contactType = ContactView.TYPE;
            ContactLayout view2 = new ContactLayout(context);
            view = view2;
            view2.onFinishInflate();
        } else {
            // Passing the parent gives the header matching layout params, while false leaves
            // attaching it to the RecyclerView.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558564, viewGroup, false);
        }
        return new ContactViewHolder(view, i);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        // The params are converted for the sectioned layout. A width of -1 is Android's
        // match_parent, the linear section manager is chosen, and the header index from buildRows
        // is set as first position.
        LayoutManager.LayoutParams params = LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
        params.width = -1;
        params.setSlm(LinearSLM.ID);
        params.setFirstPosition(visibleRows.get(position).position);
        holder.itemView.setLayoutParams(params);
        if (visibleRows.get(position).enabled) {
            holder.titleView.setText((String) visibleRows.get(position).value);
        } else {
            // Contact rows wrap a SearchItem whose payload is the Contact from the constructor.
            Contact contact = (Contact) ((SearchItem) visibleRows.get(position).value).payload;
            ItemActionListener<Contact> listener = clickListener;
            holder.card.contact=contact;
            holder.card.bind();
            // New listeners are attached on every bind because the holder may have shown a
            // different contact before.
            holder.card.setOnClickListener(new ContactClickListener(listener, position, contact));
            holder.card.setOnLongClickListener(new ContactLongClickListener(listener, position, contact));
        }
    }

    /**
     * Each call returns a fresh ContactFilter over this adapter.
     */
    public Filter getFilter() { return new ContactFilter(this); }

    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultViewType=0;
        public ContactView card;
        public TextView titleView;

        public ContactViewHolder(View view, int i) {
            super(view);
            // Only card or titleView is set, depending on the view type; the other field stays
            // null.
            if (i != 1) {
                card=(ContactView)view;
            } else {
                titleView=(TextView)view.findViewById(R.id.text);
            }
        }
    }

    public final class ContactFilter extends Filter {
        private final ContactListAdapter adapter;

        ContactFilter(ContactListAdapter adapter) {
            this.adapter = adapter;
        }

        public FilterResults performFiltering(CharSequence constraint) {
            ArrayList<Object> items2 = new ArrayList<>();
            ArrayList<Object> rows = new ArrayList<>();
            // A null or empty query keeps every contact.
            if (!TextUtils.isEmpty(constraint)) {
                String query = constraint.toString().toLowerCase();
                Iterator it = adapter.allItems.iterator();
                while (it.hasNext()) {
                    SearchItem item = (SearchItem)it.next();
                    // (?i) ignores case, and Pattern.quote keeps regex characters in the query
                    // literal. Without the s flag, .* cannot cross a line break, so a name
                    // containing one never matches.
                    if (item.text.matches("(?i).*(" + Pattern.quote(query.toString()) + ").*")) {
                        items2.add(item);
                    }
                }
            } else {
                items2.addAll(adapter.allItems);
            }
            // Rows are rebuilt so header indexes fit the filtered subset. This runs on the
            // Filter's worker thread, so only new lists are written.
            adapter.buildRows(items2, rows);
            FilterResults results = new FilterResults();
            results.values = rows;
            results.count = rows.size();
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            ContactListAdapter adapter = this.adapter;
            // On the UI thread visibleRows is emptied and refilled in place, and a null result
            // falls back to allRows.
            adapter.visibleRows.clear();
            adapter.notifyDataSetChanged();
            if (results.values != null) {
                adapter.visibleRows.addAll((ArrayList<TaggedValue>)results.values);
            } else {
                adapter.visibleRows.addAll(adapter.allRows);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
