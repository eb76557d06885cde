package db;

import eb.HeaderViewHolder;

/**
 * Marks list items bound to a HeaderViewHolder. It adds no methods.
 */
public interface HeaderItem<VH extends HeaderViewHolder> extends ListItem<VH> {
}
