/*
 * List entry for the header row of the notification list. It supplies the header layout as its
 * view type, creates a holder that adds nothing to FlexibleViewHolder, and binds no data, so the
 * row shows only what its layout contains.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.socrates.R;

import eu.davidea.viewholders.FlexibleViewHolder;
import db.ListItemBase;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import app.util.NetworkUtils;

/**
 * List item for the header row of the notification list
 */
public final class HeaderItem extends ListItemBase<RecyclerView.ViewHolder> {
    @Override public final int getViewType() {
        return R.layout.notification_header_item;
    }

    /**
     * Any HeaderItem equals any other, so the adapter treats every header as the same item. A null
     * from NetworkUtils.cast counts as not equal.
     */
    @Override public final boolean equals(Object o) {
        HeaderItem that = NetworkUtils.cast(HeaderItem.class, o);
        return (that != null);
    }

    @Override public final RecyclerView.ViewHolder createViewHolder(View view,
            FlexibleAdapter factory) {
        return new HeaderViewHolder(view, factory);
    }

    @Override public final void bindViewHolder(RecyclerView.ViewHolder vh) {
    }

    /**
     * View holder for the header row
     */
    public final class HeaderViewHolder extends FlexibleViewHolder {

        public HeaderViewHolder(View view, FlexibleAdapter factory) {
            super(view, factory);
        }
    }
}
