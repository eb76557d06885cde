package db;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Marks list items bound to a FlexibleViewHolder. It adds no methods.
 */
public interface HeaderItem<VH extends FlexibleViewHolder> extends ListItem<VH> {
}
