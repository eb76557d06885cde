/*
 * List item linked to a header given at construction and returned as-is by getHeader; the public
 * field can be reassigned.
 */
package db;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HeaderListItem<VH extends RecyclerView.ViewHolder, H extends HeaderItem> extends ListItemBase<VH> implements HeaderProvider<VH, H> {
    public H header;

    public HeaderListItem(H header) {
        this.header = header;
    }

    @Override
    public final H getHeader() {
        return this.header;
    }
}
