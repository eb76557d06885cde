package db;

import java.util.ArrayList;

import eb.ItemViewHolder;

/**
 * List item that holds child items and an enabled flag.
 */
public interface ExpandableListItem <VH extends ItemViewHolder, S extends ListItem> extends ListItem<VH>{
    public boolean isItemEnabled();

    public ArrayList getItems();

    public void refresh();

    public void setEnabled(boolean enabled);
}
