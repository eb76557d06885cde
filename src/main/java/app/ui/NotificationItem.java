/*
 * List entry for one notification. It binds through its view holder's bind method and starts with
 * the loading, enabled, expanded and selected flags all false. Two items are equal only when both
 * id and status match. A status change therefore makes the adapter see a different item, even
 * though the hash code, taken from the id alone, stays the same.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.socrates.R;

import db.AbstractListAdapter;
import app.notification.NotificationWrapper;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import app.util.NetworkUtils;

/**
 * List item for a single notification
 */
public final class NotificationItem extends AbstractListAdapter {
    public NotificationWrapper notification;
    public NotificationItem(NotificationWrapper notification) {
        this.notification = notification;
        loading = false;
        enabled = false;
        expanded = false;
        selected = false;
    }

    @Override public final boolean equals(Object o) {
        NotificationItem that = NetworkUtils.cast(NotificationItem.class, o);
        // Besides the id, status is compared, so a notification whose status changed counts as a
        // new item.
        return (that != null) && (that.notification != null) &&
                that.notification.status == notification.status &&
                notification.getId().equals(that.notification.getId());
    }

    @Override public final int getViewType() {
        return R.layout.distant_notification_item;
    }

    @Override public final RecyclerView.ViewHolder createViewHolder(View view,
            FlexibleAdapter factory) {
        return new NotificationViewHolder(view, factory);
    }

    @Override public final int hashCode() {
        return notification.getId().hashCode();
    }

    @Override public final void bindViewHolder(RecyclerView.ViewHolder vh) {
        NotificationViewHolder holder = (NotificationViewHolder) vh;
        holder.bind(notification);
    }

    @Override public final String toString() {
        // Falls back to the base class's string when no notification is set. Otherwise it is the
        // bare id; for example, 42 gives "42".
        return (notification != null) ? notification.getId() : super.toString();
    }
}
