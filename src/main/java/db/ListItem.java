/*
 * Contract the list rows implement on top of FlexibleAdapter's IFlexible: view type, holder
 * creation and binding, attach and detach hooks, and selected, expanded and loading state.
 */
package db;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

public interface ListItem<VH extends RecyclerView.ViewHolder> extends IFlexible<VH> {

    int getViewType();

    VH createViewHolder(View view, FlexibleAdapter factory);

    void onAttached();

    void bindViewHolder(RecyclerView.ViewHolder holder);

    void onDetached();

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isExpanded();

    void collapse();

    boolean isLoading();

    void stopLoading();
}
