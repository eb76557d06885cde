/*
 * Opens the check-in screen when a view is clicked, passing the stored event id as the
 * calendar_event_id extra. The event activity supplies the context and also starts the new screen.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.zalmevia.socrates.CheckinActivity_;
import com.zalmevia.socrates.EventActivity;

public final class CheckinClickListener implements View.OnClickListener {
    public final EventActivity activity;
    public final String eventId;

    public CheckinClickListener(EventActivity activity, String eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, CheckinActivity_.class);
        intent.putExtra("com.zalmevia.socrates.calendar_event_id", eventId);
        activity.startActivity(intent);
    }
}
