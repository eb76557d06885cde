/*
 * Cancels every alarm listed under the ids AppPrefs returns, then walks the reminder-bearing
 * events from the Realm and schedules one alarm for each event whose reminder time is still ahead.
 * It records the ids of only those scheduled events as one comma-joined string. getReminderTime
 * derives each alarm time in GMT from the event's start and its reminder unit and interval. The
 * cancel pass runs before any scheduling. The id list is written even when reading the Realm
 * fails, so it then holds what was scheduled before the failure.
 */
package app.notification;

import android.content.Context;

import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.CalendarEvent;

import java.util.ArrayList;
import java.util.TimeZone;

import app.db.RealmUtil;
import app.helpers.EventFormatter;
import app.prefs.PrefsStore;
import hirondelle.date4j.DateTime;
import io.realm.Realm;
import io.realm.RealmList;
import logging.Logger;

/**
 * Schedules the reminder alarms of the stored calendar events (after every calendar sync). Every
 * event with a reminder gets one alarm at the reminder time of its next occurrence; the alarms set
 * before are cancelled first, and the ids of the scheduled events are stored under
 * "key_calendar_event_activation_ids" so a logout can cancel them.
 */
public final class CalendarNotifications {

    public static final String TAG = "Socrates::CalendarNotifications";

    public static void scheduleEvents(Context context) {
        // Alarms of events that were removed or changed must not fire.
        for (String eventId : AppPrefs.getCalendarEventIds(context)) {
            CalendarEventAlarm.cancel(context, eventId);
        }

        // Collects only the ids whose alarm was actually scheduled; the list is saved after the
        // Realm is closed.
        ArrayList<String> scheduled = new ArrayList<>();
        Realm realm = RealmUtil.openRealm(context);
        try {
            // Only events with a reminder, each moved to the occurrence whose reminder is next.
            RealmList events = RealmUtil.getCalendarEvents(context, realm, true);
            // Read once, so every event is compared with the same instant.
            long now = System.currentTimeMillis();
            for (Object item : events) {
                CalendarEvent event = (CalendarEvent) item;
                // Without a start no reminder time can be computed, and without an id the alarm
                // could not be cancelled later.
                if (event.getStart() == null || event.getId() == null) continue;
                long reminderTime = getReminderTime(event);
                // A reminder at or before now is dropped: an event at 10:00 with a 30-minute
                // reminder is skipped from 09:30 on.
                if (reminderTime <= now) continue;
                String message = EventFormatter.formatEventRange(event);
                CalendarEventAlarm.schedule(context, event.getId(), event.getTitle(), message, reminderTime);
                scheduled.add(event.getId());
            }
        } catch (RuntimeException e) {
            // A runtime failure ends the loop early; ids scheduled so far stay in the list and are
            // still saved below.
            Logger.logError(TAG, "Unable to schedule calendar reminders - " + e.getLocalizedMessage());
        } finally {
            // Closed in finally, so the Realm opened above is released on success and failure
            // alike.
            realm.close();
        }

        PrefsStore.PrefsEditor edit = AppPrefs.getPrefs(context).new PrefsEditor();
        // Ids a and b are stored as "a,b" through the encrypted PrefsEditor; commit writes them
        // synchronously.
        edit.putString("key_calendar_event_activation_ids", String.join(",", scheduled));
        edit.commit();
        Logger.logInfo(TAG, "Scheduled " + scheduled.size() + " calendar reminders");
    }

    /**
     * The start of the event less its reminder interval (minutes, hours or days).
     */
    public static long getReminderTime(CalendarEvent event) {
        // event.getStart() must be non-null; scheduleEvents checks this before calling.
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        DateTime start = DateTime.forInstant(event.getStart().getTime(), gmt);
        // GMT is used both ways, so the interval is taken off the instant with no daylight-saving
        // shift. Per the doc, a start at 3,600,000 ms with a 30-minute reminder gives 1,800,000
        // ms.
        return EventFormatter.applyPeriodField(start, event.getReminderUnit(), event.getReminderInterval()).getMilliseconds(gmt);
    }
}
