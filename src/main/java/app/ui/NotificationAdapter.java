/*
 * Detail row shown under a NotificationItem header. bindViewHolder fills the title from the
 * notification's long message and colours it by status. It then sets the action button's label,
 * visibility and enabled state according to the notification type, using Realm lookups for forms
 * and events. Finally the label is upper-cased and a NotificationClickListener is attached, which
 * performs the action for the same type. Equality and hash code use only the notification id, so a
 * refreshed wrapper with the same id counts as the same row.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.Feedback;

import io.realm.Realm;

import app.db.RealmUtil;
import db.HeaderListItem;
import eu.davidea.viewholders.FlexibleViewHolder;
import app.notification.CallParams;
import app.notification.EventParams;
import app.notification.FormParams;
import app.notification.NotificationWrapper;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import androidx.core.content.ContextCompat;
import app.util.NetworkUtils;

/**
 * Displays the details of a notification together with an action button
 */
public final class NotificationAdapter extends HeaderListItem {
    public static final String TAG = "Socrates::" + NotificationAdapter.class.getSimpleName();

    /**
     * The notification this row shows. equals, hashCode and toString all call getId on it, so they
     * need it to be non-null.
     */
    public NotificationWrapper item;

    public NotificationAdapter(NotificationWrapper item, NotificationItem header) {
        super(header);
        this.item = item;
    }

    @Override public final int getViewType() {
        return R.layout.distant_notification_item2;
    }

    @Override public final boolean equals(Object o) {
        NotificationAdapter that = NetworkUtils.cast(NotificationAdapter.class, o);
        // Two rows match when the other is a NotificationAdapter whose notification has the same
        // id. Status is not compared here, unlike in NotificationItem.
        return (that != null) && (that.item != null) &&
                item.getId().equals(that.item.getId());
    }

    @Override public final RecyclerView.ViewHolder createViewHolder(View view,
            FlexibleAdapter factory) {
        return new NotificationViewHolder(view, factory);
    }

    @Override public final int hashCode() {
        return item.getId().hashCode();
    }

    @Override public final void bindViewHolder(RecyclerView.ViewHolder vh) {
        NotificationViewHolder holder = (NotificationViewHolder) vh;
        NotificationWrapper wrapper = this.item;

        // get the view and its context
        Context context = holder.itemView.getContext();
        Resources resources = context.getResources();

        // Cleared first so that a reused holder does not keep an earlier notification's text when
        // this one has no params or no long message.
        holder.titleView.setText("");
        if (wrapper.getParams() != null && wrapper.getParams().longMessage != null)
            holder.titleView.setText((String) wrapper.getParams().longMessage);

        // colour the title by the notification's status
        int unreadColour = ContextCompat.getColor(context, R.color.text_unread);
        int readColour = ContextCompat.getColor(context, R.color.text_read);
        // Status 3 gets the unread colour; every other status value gets the read colour.
        if (wrapper.status == 3) {
            holder.titleView.setTextColor(unreadColour);
        } else {
            holder.titleView.setTextColor(readColour);
        }

        // One Realm instance serves both the form and event lookups below. It is closed right
        // after the switch, before the listener is attached.
        Realm realm = RealmUtil.getInstance().openRealm(context);

        // Re-enabled on every bind because the form case may have disabled this holder's button
        // for an earlier item.
        holder.actionButton.setEnabled(true);
        // interpolate text for notification action
        switch (wrapper.type) {

            case "privacy_policy":
                holder.actionButton.setText(resources.getString(R.string.action_open));
                holder.actionButton.setVisibility(View.VISIBLE);
                break;

            case "voice_enrolment":
                holder.actionButton.setText(resources.getString(R.string.action_enrol));
                holder.actionButton.setVisibility(View.VISIBLE);
                break;

            // For example, with read == null the button shows the view label. Once a read time is
            // set, the button is hidden.
            case "general":
                // offer the action only while the notification has no read time
                if (wrapper.read == null) {
                    holder.actionButton.setText(resources.getString(
                            R.string.action_view));
                    holder.actionButton.setVisibility(View.VISIBLE);
                    break;
                }
                holder.actionButton.setVisibility(View.GONE);
                break;

            case "checkin":
                holder.actionButton.setText(resources.getString(R.string.action_open));
                holder.actionButton.setVisibility(View.VISIBLE);
                break;

            // Casts params to FormParams. The button stays visible but is disabled when no
            // Feedback with this formId is stored locally.
            case "form": {
                FormParams params = (FormParams) wrapper.getParams();
                Feedback feedback = RealmUtil.getInstance().findFeedback(realm,
                        String.valueOf(params.formId));
                boolean actionAvailable = feedback != null;
                holder.actionButton.setEnabled(actionAvailable);
                holder.actionButton.setText(resources.getString(R.string.action_open));
                holder.actionButton.setVisibility(View.VISIBLE);
                break;
            }

            // A positive callId sets the join label. In every case the button is made visible, so
            // with a callId of 0 or less the label text is left unchanged.
            case "call": {
                CallParams params2 = (CallParams) wrapper.getParams();
                if (params2.callId > 0) {
                    holder.actionButton.setText(resources.getString(R.string.action_join_call));
                    holder.actionButton.setVisibility(View.VISIBLE);
                }
                holder.actionButton.setVisibility(View.VISIBLE);
                break;
            }

            // A locally stored calendar event gives the open label. Without one, the button
            // follows the general rule: the view label while unread, hidden once read.
            case "event": {
                EventParams params3 = (EventParams) wrapper
                        .getParams();
                if (RealmUtil.getInstance().findCalendarEvent(context, realm, String
                        .valueOf(params3.eventId)) != null) {
                    holder.actionButton.setText(resources.getString(R.string.action_open));
                    holder.actionButton.setVisibility(View.VISIBLE);
                    break;
                } else {
                    if (wrapper.read == null) {
                        holder.actionButton.setText(resources.getString(
                                R.string.action_view));
                        holder.actionButton.setVisibility(View.VISIBLE);
                        break;
                    }
                    holder.actionButton.setVisibility(View.GONE);
                    break;
                }
            }
            // Other types leave the button enabled, with whatever label and visibility it already
            // had.
            default:
                break;

        }
        realm.close();

        // make sure to use uppercase text for the action button
        holder.actionButton.setText(holder.actionButton.getText().toString().toUpperCase());

        // set a click listener for the action button press
        holder.actionButton.setOnClickListener(new NotificationClickListener
                (holder, context, wrapper));
    }

    @Override public final String toString() {
        // For example, id 42 gives "42 - detail", which differs from NotificationItem's string for
        // the same notification, "42".
        return item.getId() + " - detail";
    }

    /**
     * View holder for the notification detail row
     */
    public final class NotificationViewHolder extends FlexibleViewHolder {
        /**
         * Both views are looked up once, when the holder is created, and then reused across binds.
         */
        public TextView titleView;
        public Button actionButton;

        public NotificationViewHolder(View view, FlexibleAdapter factory) {
            super(view, factory);
            titleView = (TextView) view.findViewById(R.id.notification_detail_title);
            actionButton = (Button) view.findViewById(R.id.action_button);
        }
    }
}
