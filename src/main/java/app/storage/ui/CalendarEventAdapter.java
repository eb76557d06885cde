/*
 * Shows calendar events in a RecyclerView grouped under day headers, with a text filter. The
 * constructor wraps each event in a SearchItem whose title is "Today" or the medium-style date and
 * whose search text joins the event title, description and that label. buildRows then interleaves
 * header rows into allRows, which is copied into visibleRows. Counting, view types, binding and
 * labels all read visibleRows, and EventFilter rebuilds rows from a matching subset of allItems
 * and swaps them into visibleRows. Headers follow runs of equal titles, so one day gets a single
 * header only if its events arrive next to each other.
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
import app.screens.CalendarEventClickListener;
import app.ui.CalendarEventLayout;
import app.ui.CalendarEventView;
import app.ui.LabelProvider;

import util.LogUtils;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.R;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import hirondelle.date4j.DateTime;

import io.realm.RealmList;

import logging.Logger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class CalendarEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, LabelProvider {
    /**
     * Tag that labelFor passes to Logger.error when it cannot produce a label.
     */
    public static final String TAG = LogUtils.tagFor(CalendarEventAdapter.class, new StringBuilder("Socrates::"));
    /**
     * All searchable items.
     */
    public ArrayList<SearchItem> allItems;
    /**
     * Receives taps and long presses on event cards through the ItemClickListener and
     * EventLongClickListener created in onBindViewHolder.
     */
    public ItemActionListener<CalendarEvent> clickListener;
    public Context context;
    /**
     * Holds all events, and associated section headers.
     */
    public ArrayList<TaggedValue> allRows;
    /**
     * Holds a collection of visible rows, and associated section headers.
     */
    public ArrayList<TaggedValue> visibleRows;

    /**
     * Adds a header row before each run of items sharing a title; every row
     * records the position of its section header.
     */
    public final void buildRows(List<SearchItem> all, ArrayList<TaggedValue> is) {
        int row = 0;
        int headerIndex = -1;
        int firstPosition = 0;
        String previous = "";
        for (int j = 0; j < all.size(); j++) {
            SearchItem item = all.get(j);
            // TextUtils.equals compares by content, so consecutive items with equal titles stay in
            // one section and only a change of title opens a new header.
            if (!TextUtils.equals(previous, item.title)) {
                previous = item.title;
                headerIndex = (headerIndex + 1) % 2;
                // j + row is the index the new header takes in the output: j items and row earlier
                // headers come before it. For titles A, A, B the rows are header A at 0, two
                // items, then header B at 3, so every B row stores 3. This holds only when the
                // output list starts empty.
                firstPosition = j + row;
                row++;
                is.add(new TaggedValue(true, item.title, firstPosition));
            }
            // Each item row stores its header's index, which onBindViewHolder hands to the
            // sectioned layout through setFirstPosition.
            is.add(new TaggedValue(false, all.get(j), firstPosition));
        }
    }

    public CalendarEventAdapter(FragmentActivity context, RealmList<CalendarEvent> events,
                                CalendarEventClickListener clickListener) {
        // Non-today headers use the device locale's medium date style, and "now" is taken in the
        // default time zone, the same zone used for each event's start below.
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        DateTime dt = DateTime.now(TimeZone.getDefault());
        allItems = new ArrayList<>();
        for (CalendarEvent ev : events) {
            String title;
            // An event on the current calendar day gets "Today"; any other event gets its
            // formatted start date. That label becomes both the section header and part of the
            // searchable text.
            title = !dt.isSameDayAs(DateTime.forInstant(ev.getStart().getTime(), TimeZone.getDefault()))
                    ? format.format(ev.getStart()) : "Today";
            String text = ev.getTitle() + " " + ev.getDescription() + " " + title;
            ev.getId();
            allItems.add(new SearchItem(text, title, ev));
        }
        this.context = context;
        new ArrayList<>().addAll(allItems);
        this.clickListener = clickListener;
        allRows = new ArrayList<>();
        // allRows keeps the full row list, and visibleRows starts as a separate copy so the filter
        // can clear and refill visibleRows while allRows stays intact.
        buildRows(allItems, allRows);
        visibleRows = new ArrayList();
        visibleRows.addAll(allRows);
    }

    @Override
    public String labelFor(int position) {
        try {
            // Header rows hold the title String and item rows hold a SearchItem, so both yield the
            // section title. A bad position or an unexpected value type is logged and gives null.
            return visibleRows.get(position).enabled ? (String) visibleRows.get(position).value :
                    ((SearchItem) visibleRows.get(position).value).title;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return visibleRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a header and 0 an event card; onCreateViewHolder and CalendarViewHolder branch
        // on the same values.
        return visibleRows.get(position).enabled ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        Context context = this.context;
        int defaultType = CalendarViewHolder.defaultViewType;
        // Every type other than 1 gets an event card built with new. Views made this way get no
        // onFinishInflate call from an inflater, so the call is made by hand.
        if (i != 1) {
            int eventType = CalendarEventView.TYPE;
            CalendarEventLayout view2 = new CalendarEventLayout(context);
            view = view2;
            view2.onFinishInflate();
        } else {
            // The parent is passed so the header gets matching layout params, and false leaves
            // attaching the view to the RecyclerView.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558562, viewGroup, false);
        }
        return new CalendarViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CalendarViewHolder holder = (CalendarViewHolder) viewHolder;
        int position2 = position;
        // The existing params are converted to the sectioned layout's type. A width of -1 is
        // Android's match_parent, the linear section manager is chosen, and the first position
        // links the row to its header index from buildRows.
        LayoutManager.LayoutParams params = LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
        params.width = -1;
        params.setSlm(LinearSLM.ID);
        params.setFirstPosition(visibleRows.get(position2).position);
        holder.itemView.setLayoutParams(params);
        if (visibleRows.get(position2).enabled) {
            holder.titleView.setText((String) visibleRows.get(position2).value);
        } else {
            // Item rows wrap a SearchItem whose payload is the CalendarEvent set in the
            // constructor.
            CalendarEvent event = (CalendarEvent) ((SearchItem) visibleRows.get(position2).value).payload;
            ItemActionListener<CalendarEvent> listener = clickListener;
            holder.card.event = event;
            holder.card.bind();
            // Holders are recycled, so new listeners are attached on every bind to carry the event
            // now shown on this card.
            holder.card.setOnClickListener(new ItemClickListener(position2, event, listener));
            holder.card.setOnLongClickListener(new EventLongClickListener(position2, event, listener));
        }
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new EventFilter working on this adapter's lists.
        return new EventFilter(this);
    }

    public static final class CalendarViewHolder extends RecyclerView.ViewHolder {
        /**
         * Matches the event-card view type returned by getItemViewType.
         */
        public static final int defaultViewType=0;
        public CalendarEventView card;
        public TextView titleView;

        public CalendarViewHolder(View view, int i) {
            super(view);
            // Only one of card and titleView is set for a given holder, based on the same type
            // test as onCreateViewHolder.
            if (i != 1) {
                card=(CalendarEventView)view;
            } else {
                titleView=(TextView)view.findViewById(R.id.text);
            }
        }
    }

    public final class EventFilter extends Filter {
        private final CalendarEventAdapter adapter;

        EventFilter(CalendarEventAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            ArrayList<SearchItem> items2 = new ArrayList<>();
            ArrayList<TaggedValue> rows = new ArrayList<>();
            // TextUtils.isEmpty is also true for null, so a null or empty query keeps every item.
            if (!TextUtils.isEmpty(constraint)) {
                String query = constraint.toString().toLowerCase();
                for (SearchItem item: adapter.allItems) {
                    // (?is) makes the match case-insensitive and lets .* cross line breaks in the
                    // text. Pattern.quote makes the query literal, so "a.b" matches only the
                    // characters a.b and never "axb".
                    if (item.text.matches("(?is).*(" + Pattern.quote(query.toString()) + ").*")) {
                        items2.add(item);
                    }
                }
            } else {
                items2.addAll(adapter.allItems);
            }
            // Rows are rebuilt for the subset so header indexes match the filtered list.
            // performFiltering runs on the Filter's worker thread, so it writes only these new
            // lists.
            adapter.buildRows(items2, rows);
            FilterResults results = new FilterResults();
            results.values = rows;
            results.count = rows.size();
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            CalendarEventAdapter adapter = this.adapter;
            // publishResults runs on the UI thread and replaces visibleRows in place. A result
            // with null values falls back to the full allRows.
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
