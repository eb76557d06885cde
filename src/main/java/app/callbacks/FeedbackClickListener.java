/*
 * Opens the feedback screen for one calendar event on click. It starts FeedbackActivity_ with the
 * event id under the com.zalmevia.socrates.calendar_event_id extra, a key the receiving screen has
 * to match to find the id.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.FeedbackActivity_;

public final class FeedbackClickListener implements View.OnClickListener {
    public final EventActivity activity;
    public final String eventId;

    public FeedbackClickListener(EventActivity activity, String eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FeedbackActivity_.class);
        intent.putExtra("com.zalmevia.socrates.calendar_event_id", eventId);
        activity.startActivity(intent);
    }
}
