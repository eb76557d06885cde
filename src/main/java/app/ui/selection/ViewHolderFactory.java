package app.ui.selection;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.text.TypeUtils;
import db.ExpandableListItem;
import db.ListItem;

import eu.davidea.fastscroller.FastScroller;

/**
 * The list adapter of the vendored selectable-list code (the app's copy of FlexibleAdapter): it
 * shows header items, then the items (each expanded item followed by its sub-items), then footer
 * items. Each item names its row layout through getViewType, creates its holder with
 * createViewHolder(view, this) and binds it with bindViewHolder.
 */
public class ViewHolderFactory<T extends ListItem> extends SelectableAdapter {

    /** the top-level items */
    public ArrayList<T> items;
    public final ArrayList<T> headerItems = new ArrayList<>();
    public final ArrayList<T> footerItems = new ArrayList<>();
    /** rows currently shown: headers, items with their expanded sub-items, footers */
    public final ArrayList<ListItem> visibleItems = new ArrayList<>();
    /** one item per view type, used to create holders */
    private final SparseArray<ListItem> typeOwners = new SparseArray<>();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean notifying = false;
    public boolean autoCollapseOnExpand = false;
    public boolean autoScrollOnExpand = false;
    public boolean animateOnScrolling = false;
    public boolean animateOnReverseScrolling = false;
    public Interpolator animationInterpolator;
    /** the fast scroller helper (the same object as the selectable adapter's scroller) */
    public final FastScroller.Delegate fastScrollerDelegate;

    public ViewHolderFactory(ArrayList<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        this.fastScrollerDelegate = scroller;
        rebuild();
    }

    /** Recomputes the shown rows from headers, items (and expanded sub-items) and footers. */
    private void rebuild() {
        visibleItems.clear();
        visibleItems.addAll(headerItems);
        for (T item : items) {
            visibleItems.add(item);
            if (item.isExpanded() && item instanceof ExpandableListItem) {
                List subItems = ((ExpandableListItem) item).getItems();
                if (subItems != null) {
                    for (Object sub : subItems) visibleItems.add((ListItem) sub);
                }
            }
        }
        visibleItems.addAll(footerItems);
    }

    /** Prepares a new item list before it is set: collapses every item. */
    public void prepareItems(List<T> newItems) {
        if (newItems == null) return;
        for (T item : newItems) {
            if (item.isExpanded()) item.collapse();
        }
    }

    /** Adds a header row above the items. */
    public void addHeader(T header) {
        headerItems.add(header);
        rebuild();
        notifyDataSetChanged();
    }

    /** Expands a collapsed expandable row, or collapses an expanded one. */
    public void toggleExpansion(int position) {
        ListItem item = getItem(position);
        if (!(item instanceof ExpandableListItem)) return;
        if (item.isExpanded()) {
            item.collapse();
        } else {
            if (autoCollapseOnExpand) {
                for (T other : items) if (other.isExpanded()) other.collapse();
            }
            ((db.AbstractListAdapter) item).expanded = true;
        }
        rebuild();
        notifyDataSetChanged();
        if (autoScrollOnExpand && item.isExpanded() && recyclerView != null) {
            recyclerView.smoothScrollToPosition(Math.max(0, visibleItems.indexOf(item)));
        }
    }

    /**
     * Starts a filter pass. No filter is supported, so the rows are only rebuilt and false
     * (no asynchronous pass started) is returned.
     */
    public boolean filterItems(List<T> unfiltered) {
        TypeUtils.log("filterItems with %s items", unfiltered == null ? 0 : unfiltered.size());
        return false;
    }

    public ListItem getItem(int position) {
        return (position >= 0 && position < visibleItems.size()) ? visibleItems.get(position) : null;
    }

    /** Title of a row for the fast-scroll bubble: its 1-based position. */
    public String getTitle(int position) {
        return String.valueOf(position + 1);
    }

    @Override
    public String onCreateBubbleText(int position) {
        return getTitle(position);
    }

    @Override
    public int getItemCount() {
        if (visibleItems.size() != headerItems.size() + footerItems.size() + countRows()) rebuild();
        return visibleItems.size();
    }

    private int countRows() {
        int n = 0;
        for (T item : items) {
            n++;
            if (item.isExpanded() && item instanceof ExpandableListItem && ((ExpandableListItem) item).getItems() != null)
                n += ((ExpandableListItem) item).getItems().size();
        }
        return n;
    }

    @Override
    public long getItemId(int position) {
        ListItem item = getItem(position);
        return item != null ? item.hashCode() : RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        int type = item.getViewType();
        typeOwners.put(type, item);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeOwners.get(viewType).createViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        getItem(position).bindViewHolder(holder);
    }

    /** Rebuilds the rows and redraws the list. */
    public void refreshRows() {
        rebuild();
        notifyDataSetChanged();
    }
}
