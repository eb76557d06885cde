/*
 * Turns a calendar-event activation broadcast into a silent notification. The event id, title and
 * message come from the intent extras. The id sets the notification id and the request codes of
 * both pending intents, so a later broadcast for the same event replaces the earlier notification.
 * Swiping the notification away sends a broadcast to CalendarEventDismissedReceiver. Tapping it
 * opens EventActivity with the id passed as a string.
 */
package com.zalmevia.socrates.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.EventActivity;

import logging.Logger;

import app.notification.NotificationUtils;

import androidx.core.app.NotificationCompat;

public class CalendarEventActivatedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so the receiver does nothing unless the sender set this
        // exact action string.
        if ("ACTION_CALENDAR_EVENT_ACTIVATION".equals(intent.getAction())) {
            String message = intent.getStringExtra("com.zalmevia.socrates.calendar_event_activation_message");
            String title = intent.getStringExtra("com.zalmevia.socrates.calendar_event_activation_title");
            intent.getLongExtra("com.zalmevia.socrates.calendar_event_activation_time", 0);
            // A missing id extra falls back to 0, which still yields a usable notification id of
            // 1000.
            int eventId = intent.getIntExtra("com.zalmevia.socrates.calendar_event_id", 0);

            Logger.info("Socrates::CalendarEventActivatedReceiver", String.format("Received notification %d %s %s", eventId, title, message));

            // create large icon
            Bitmap icon = NotificationUtils.createLargeIcon(
                    context,
                    FontAwesome.Icon.faw_calendar,
                    R.color.dark_red
            );
            // Offsetting by 1000 gives event notifications their own id range; for example event 7
            // becomes notification 1007. The same value serves as the request code, so each
            // event's pending intents stay distinct.
            int notificationId = eventId + 1000;

            Intent deleteIntent = new Intent(context, CalendarEventDismissedReceiver.class);
            deleteIntent.setAction("ACTION_CALENDAR_EVENT_DISMISSED");
            deleteIntent.putExtra("com.zalmevia.socrates.calendar_event_id", eventId);

            // FLAG_CANCEL_CURRENT discards any earlier pending intent with this request code, so
            // the delete action carries the current event id.
            PendingIntent deletePendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    PendingIntent.getBroadcast(context, notificationId, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE):
                    PendingIntent.getActivity(context, notificationId, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alpha_reminders");
            builder.setContentTitle(title);
            builder.setSmallIcon(R.drawable.ic_socrates_notification);
            builder.setLargeIcon(icon);
            builder.setContentText(message);
            builder.setDeleteIntent(deletePendingIntent);
            builder.setPriority(NotificationUtils.getChannelImportance());
            builder.setNotificationSilent();
            builder.setAutoCancel(true);
            builder.setOngoing(false);

            // create intent to launch for the detail activity
            Intent startIntent = new Intent(context, EventActivity.class);
            // The id is sent as a String although it was read as an int, so the receiving activity
            // has to read it as a string extra.
            startIntent.putExtra("com.zalmevia.socrates.calendar_event_id", String.valueOf(eventId));
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startIntent.setAction("ACTION_CALENDAR_EVENT_REMINDER_NOTIFICATION");

            // FLAG_ONE_SHOT lets the tap intent be sent only once.
            PendingIntent piIntent = PendingIntent.getActivity(context, notificationId,
                    startIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(piIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the service lookup yields null, no notification is posted and nothing is
            // reported.
            if(notificationManager != null) {
                notificationManager.notify(notificationId, builder.build());
            }
        }
    }
}
