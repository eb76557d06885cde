/*
 * Base for expandable list items whose children live in the items list, exposed both through
 * getItems and as FlexibleAdapter sub-items, with its own enabled flag.
 */
package db;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.viewholders.ExpandableViewHolder;

public abstract class AbstractListAdapter<VH extends ExpandableViewHolder, S extends HeaderProvider> extends ListItemBase<VH> implements HeaderItem<VH>,
        ExpandableListItem<VH, S> {
    public ArrayList items;

    public boolean enabled = true;

    /**
     * Starts collapsed and unselected, overriding the expanded default of ListItemBase.
     */
    public AbstractListAdapter() {
        selected = false;
        expanded = false;
    }

    @Override
    public final boolean isItemEnabled() {
        return this.enabled;
    }

    @Override
    public final ArrayList getItems() {
        return this.items;
    }

    /**
     * Does nothing, and being final it cannot be given behaviour in subclasses.
     */
    @Override
    public final void refresh() {

    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The flag is kept both in the superclass and here, since isItemEnabled reads only this
        // copy.
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    /** FlexibleAdapter's expansion: the flag kept above, one level deep, the child items as sub-items. */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getExpansionLevel() {
        return 0;
    }

    @Override
    public List<S> getSubItems() {
        return this.items;
    }
}
