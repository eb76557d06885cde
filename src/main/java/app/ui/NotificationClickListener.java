/*
 * Performs a notification row's action when its button is pressed. onClick opens the screen
 * matching the notification's type, passing the form, call or event id as a string extra. Then, if
 * the notification has no read time, it hands the id to a NotificationMarkReadTask together with a
 * NotificationReadCallback. The holder, context and wrapper are captured when NotificationAdapter
 * binds the row, so the click acts on the notification bound at that time.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalmevia.socrates.CheckinActivity_;
import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.FeedbackActivity_;
import com.zalmevia.socrates.PrivacyPolicyActivity_;
import com.zalmevia.socrates.VideoCallActivity;
import com.zalmevia.socrates.VoiceEnrolmentActivity;

import io.realm.Realm;

import app.db.NotificationMarkReadTask;
import app.db.RealmUtil;
import app.notification.CallParams;
import app.notification.EventParams;
import app.notification.FormParams;
import app.notification.NotificationWrapper;

/**
 * The click listener that handles interactions with notifications
 */
public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationAdapter.NotificationViewHolder holder;
    public final Context context;
    public final NotificationWrapper item;

    public NotificationClickListener(NotificationAdapter.NotificationViewHolder holder,
                                     Context context, NotificationWrapper item) {
        this.holder = holder;
        this.context = context;
        this.item = item;
    }

    @Override public final void onClick(View v) {
        // Realm is needed only for the event lookup, but it is opened around the whole switch and
        // closed right after it.
        Realm realm = RealmUtil.getInstance().openRealm(context);
        Intent intent;
        switch (item.type) {
            case "checkin":
                intent = new Intent(context, CheckinActivity_.class);
                context.startActivity(intent);
                break;
            // The event screen opens only when the event is stored locally, the same case in which
            // the adapter labels the button with the open action. Otherwise nothing is launched.
            case "event": {
                EventParams params = (EventParams) item.getParams();
                if (RealmUtil.getInstance().findCalendarEvent(context, realm,
                        String.valueOf(params.eventId)) != null) {
                    intent = new Intent(context, EventActivity.class);
                    intent.putExtra("com.zalmevia.socrates.calendar_event_id", String.valueOf(params.eventId));
                    context.startActivity(intent);
                }
                break;
            }
            // Casts params to FormParams without a check. The adapter disables this button when no
            // matching Feedback is stored.
            case "form":
                intent = new Intent(context, FeedbackActivity_.class);
                intent.putExtra("com.zalmevia.socrates.feedback_id",
                        String.valueOf(((FormParams) item.getParams()).formId));
                context.startActivity(intent);
                break;
            case "call":
                intent = new Intent(context, VideoCallActivity.class);
                intent.putExtra("com.zalmevia.socrates.call_id",
                        String.valueOf(((CallParams) item.getParams()).callId));
                context.startActivity(intent);
                break;
            case "privacy_policy":
                intent = new Intent(context, PrivacyPolicyActivity_.class);
                context.startActivity(intent);
                break;
            case "voice_enrolment":
                intent = new Intent(context, VoiceEnrolmentActivity.class);
                context.startActivity(intent);
                break;
            // "general" and unknown types launch nothing, but they still go on to the read marking
            // below.
            default:
                break;
        }
        realm.close();

        // mark the notification as read if it is not already
        if (item.read == null) {
            RealmUtil.getInstance();
            String id = item.getId();
            NotificationReadCallback callback = new NotificationReadCallback(context);
            new NotificationMarkReadTask(context, callback, id);
        }
    }
}
