/*
 * Default state and wiring for list rows: plain selected, expanded and loading flags, empty attach
 * and detach hooks, and FlexibleAdapter's binding call routed to the one-argument bindViewHolder
 * that subclasses supply.
 */
package db;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public abstract class ListItemBase<VH extends RecyclerView.ViewHolder> extends AbstractFlexibleItem<VH> implements ListItem<VH>{
    public boolean selected = false;
    /**
     * Rows start expanded unless a subclass constructor changes it, as AbstractListAdapter does.
     */
    public boolean expanded = true;
    public boolean loading = false;

    @Override
    public final void onAttached() {

    }

    @Override
    public final void onDetached() {

    }

    @Override
    public final boolean isSelected() {
        return this.selected;
    }

    @Override
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public final boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Only clears the flag; no adapter is told to remove child rows here.
     */
    @Override
    public final void collapse() {
        this.expanded = false;
    }

    @Override
    public final boolean isLoading() {
        return this.loading;
    }

    @Override
    public final void stopLoading() {
        this.loading = false;
    }

    /** The row's layout is its view type (FlexibleAdapter inflates it). */
    @Override
    public int getLayoutRes() {
        return getViewType();
    }

    /**
     * Adapter, position and payloads are dropped, so every bind redraws the whole row from the
     * holder alone.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VH holder, int position, List<Object> payloads) {
        bindViewHolder(holder);
    }
}
