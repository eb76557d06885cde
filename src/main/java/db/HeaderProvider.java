/*
 * A list item that can name the header item it belongs under.
 */
package db;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider<VH extends RecyclerView.ViewHolder, T extends HeaderItem> extends ListItem<VH> {
    T getHeader();
}
