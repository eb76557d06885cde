/*
 * Schedules and cancels a broadcast alarm per calendar event. createIntent rebuilds the same
 * PendingIntent identity each time: the action, the receiver and a request code derived from the
 * event id. That lets schedule replace an alarm and cancel find it. The title, message and time
 * travel as extras to CalendarEventActivatedReceiver.
 */
package app.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalmevia.socrates.receivers.CalendarEventActivatedReceiver;

/**
 * The reminder alarm of one calendar event: a broadcast to CalendarEventActivatedReceiver with
 * action ACTION_CALENDAR_EVENT_ACTIVATION. The event id is the request code, so each event has one
 * alarm, and scheduling again replaces it.
 */
public final class CalendarEventAlarm {

    /**
     * Part of the intent's identity, together with the component and request code. Extras are not
     * compared, so cancel can match with null extras.
     */
    public static final String ACTION = "ACTION_CALENDAR_EVENT_ACTIVATION";
    public static final String EXTRA_MESSAGE = "com.zalmevia.socrates.calendar_event_activation_message";
    public static final String EXTRA_TITLE = "com.zalmevia.socrates.calendar_event_activation_title";
    public static final String EXTRA_TIME = "com.zalmevia.socrates.calendar_event_activation_time";
    public static final String EXTRA_EVENT_ID = "com.zalmevia.socrates.calendar_event_id";

    /**
     * The receiver reads the id as an int; ids that are not numbers use their hash.
     */
    public static int toRequestCode(String eventId) {
        // For example, "42" gives 42, a non-number gives its String hash, and null makes parseInt
        // throw, giving 0. Ids that map to the same code share one alarm.
        try {
            return Integer.parseInt(eventId);
        } catch (NumberFormatException e) {
            return eventId == null ? 0 : eventId.hashCode();
        }
    }

    static PendingIntent createIntent(Context context, String eventId, String title, String message, long time, int flags) {
        int requestCode = toRequestCode(eventId);
        Intent intent = new Intent(context, CalendarEventActivatedReceiver.class);
        intent.setAction(ACTION);
        // The extra carries the int code, not the original id string.
        intent.putExtra(EXTRA_EVENT_ID, requestCode);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TIME, time);
        // Apps targeting Android 12 or later must state PendingIntent mutability; FLAG_IMMUTABLE
        // exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // With FLAG_UPDATE_CURRENT an existing alarm intent keeps its identity but gets the new
        // title, message and time.
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /**
     * Sets the alarm to fire at triggerAtMillis (wall clock), also in doze.
     */
    public static void schedule(Context context, String eventId, String title, String message, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without the alarm service, nothing is scheduled and the method returns silently.
        if (alarmManager == null) return;
        PendingIntent pendingIntent = createIntent(context, eventId, title, message, triggerAtMillis, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Neither call is exact; the system may deliver the broadcast somewhat after
            // triggerAtMillis.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * Cancels the event's pending reminder, if one is set.
     */
    public static void cancel(Context context, String eventId) {
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null, and never creates
        // one.
        PendingIntent pendingIntent = createIntent(context, eventId, null, null, 0, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        // Cancelling the PendingIntent itself makes later FLAG_NO_CREATE lookups for this event
        // return null.
        pendingIntent.cancel();
    }
}
