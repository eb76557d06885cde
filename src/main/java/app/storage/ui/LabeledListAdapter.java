/*
 * FlexibleAdapter subclass over ListItemBase rows that supplies the fast-scroller bubble text,
 * labelling notification rows by their display text.
 */
package app.storage.ui;

import app.ui.NotificationAdapter;
import app.ui.NotificationItem;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import app.notification.NotificationUtils;
import app.notification.NotificationWrapper;
import app.util.NetworkUtils;
import db.ListItemBase;

import java.util.ArrayList;
import java.util.Collections;

public final class LabeledListAdapter extends FlexibleAdapter {

    public LabeledListAdapter(ArrayList<ListItemBase> items) {
        super(items);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public String onCreateBubbleText(int position) {
        // Position 0 and any scrollable header give "Top". The last rows covered by scrollable
        // footers give "Bottom": with 20 items and 2 footers, positions 18 and 19.
        if (position < Collections.unmodifiableList(getScrollableHeaders()).size() || position == 0)
            return "Top";
        if (position >= getItemCount() - Collections.unmodifiableList(getScrollableFooters()).size())
            return "Bottom";
        {
            // Each row is tried first as a NotificationItem and then as a NotificationAdapter;
            // either way, the label comes from the wrapped notification.
            NotificationItem i = NetworkUtils.findItem(NotificationItem.class, getItem(position));
            NotificationWrapper n;
            if (i != null)
                n = i.notification;
            else {
                NotificationAdapter notificationAdapter = NetworkUtils.findItem(NotificationAdapter.class, getItem(position));
                if (notificationAdapter == null)
                    return super.onCreateBubbleText(position - (Collections.unmodifiableList(getScrollableHeaders()).size() + 1));
                n = notificationAdapter.item;
            }

            return NotificationUtils.getDisplayText(n);

        }
    }


}
