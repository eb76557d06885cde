/*
 * Combines ListItem with FlexibleAdapter's IExpandable, adding an enabled state, access to the
 * child list and a refresh hook.
 */
package db;

import java.util.ArrayList;

import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.viewholders.ExpandableViewHolder;

public interface ExpandableListItem <VH extends ExpandableViewHolder, S extends ListItem> extends ListItem<VH>, IExpandable<VH, S>{
    public boolean isItemEnabled();

    public ArrayList getItems();

    public void refresh();

    public void setEnabled(boolean enabled);
}
