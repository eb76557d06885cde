package db;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the selection, expansion and loading flags. New items start unselected, expanded and not
 * loading.
 */
public abstract class ListItemBase<VH extends RecyclerView.ViewHolder> implements ListItem<VH>{
    public boolean selected = false;
    public boolean expanded = true;
    public boolean loading = false;

    @Override
    public final void onAttached() {

    }

    @Override
    public final void isEnabled() {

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

}
