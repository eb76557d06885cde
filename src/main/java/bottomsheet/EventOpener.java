/*
 * Starts EventActivity from the given activity for one event, with the id in an intent extra; the
 * class has only this static helper and cannot be instantiated.
 */
package bottomsheet;

import android.app.Activity;
import android.content.Intent;

import com.zalmevia.socrates.EventActivity;

/**
 * Opens the calendar event screen (EventActivity) for one event id, as the event bottom-sheet
 * actions do.
 */
public final class EventOpener {

    private EventOpener() {
    }

    public static void open(Activity activity, String id) {
        Intent intent = new Intent(activity, EventActivity.class);
        // A null id is put and sent all the same; nothing here checks it.
        intent.putExtra("com.zalmevia.socrates.calendar_event_id", id);
        activity.startActivity(intent);
    }
}
