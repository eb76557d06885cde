/*
 * Turns Firebase Cloud Messaging data messages into app notifications. onMessageReceived parses
 * the msg and nested data JSON into a NotificationWrapper and stores it through
 * NotificationSaveTask. Unless parsing failed or the type is "x", it then either opens
 * NotificationActivity as a dialog and broadcasts ACTION_NOTIFICATIONS_CHANGED, or posts a typed
 * tray notification and asks the server to update notifications. Apart from display, a payload
 * with sync set to 1 starts SyncService when a connection and user token exist. onNewToken sends
 * refreshed push tokens to the server, and tray ids come from per-type offsets plus the static
 * NotificationUtils.notificationCount.
 */
package com.zalmevia.socrates.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.zalmevia.socrates.CheckinActivity_;
import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.FeedbackActivity_;
import com.zalmevia.socrates.NotificationActivity;
import com.zalmevia.socrates.NotificationViewerActivityAlt_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SocratesApp;
import com.zalmevia.socrates.VideoCallActivity;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.Notification;
import com.zalmevia.socrates.services.SyncService;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.messaging.RemoteMessage;

import logging.Logger;

import app.notification.CallParams;
import app.notification.EventParams;
import app.notification.FormParams;
import app.notification.NotificationUtils;
import app.notification.NotificationWrapper;
import notification.UpdateSysNoticeCallback;

import app.db.NotificationSaveTask;
import app.db.RealmUtil;

import app.model.CallType;
import androidx.core.app.NotificationCompat;
import hirondelle.date4j.DateTime;

import app.util.NetworkUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;

/**
 * FCM message receiving service
 *
 */
public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Only the data map drives saving, display and sync; the notification payload is only logged
     * at the end of this method.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.debug("Socrates::FcmMessagingService", "from="+message.getFrom());

        // Collect the data payload; getData skips the reserved keys
        Map<String, String> data = message.getData();

            // An empty data map skips saving, display and sync entirely, leaving only the
            // notification-payload log below.
            if (data.size() > 0) {

                Logger.debug("Socrates::FcmMessagingService", "data="+data.toString());
                /*
                    Create a notification
                 */
                Context context = getApplicationContext();
                NotificationWrapper notification = null;
                try {
                    // The wrapper is built in a local and copied into notification only after the
                    // Realm save steps finish, so any caught exception leaves notification null
                    // and the display and sync blocks below are skipped.
                    NotificationWrapper parsed = new NotificationWrapper();
                    // The msg value is copied as plain text; without the key, message is left
                    // unset.
                    if (data.containsKey("msg")) {
                        parsed.message = data.getOrDefault("msg", null);
                    }
                    // The data value is JSON text whose payload member is itself a JSON-encoded
                    // string, so it is parsed twice. Example: data =
                    // {"id":"17","payload":"{\"type\":\"form\",\"params\":\"...\",\"sync\":1}"}
                    // yields notificationId "17", type "form" and syncRequired true.
                    if (data.containsKey("data")) {
                        JSONObject object = new JSONObject(data.getOrDefault("data", null));
                        if (object.has("payload")) {
                            JSONObject payload = new JSONObject(object.getString("payload"));
                            // params is read only when a type is present, and is kept unparsed in
                            // rawParams.
                            if (payload.has("type")) {
                                parsed.type = payload.getString("type");
                                if (payload.has("params")) {
                                    parsed.rawParams = payload.getString("params");
                                }
                            }
                            // Only a sync value of exactly 1 sets syncRequired; any other integer
                            // sets it false, and a value getInt cannot read as a number throws and
                            // discards the whole message.
                            if (payload.has("sync")) {
                                parsed.syncRequired = payload.getInt("sync") == 1;
                            }
                        }
                        // The id comes from the outer data object, not from the payload.
                        if (object.has("id")) {
                            parsed.notificationId = object.getString("id");
                        }
                    }
                    // The receive time is taken in UTC whatever the device time zone.
                    parsed.received = DateTime.now(TimeZone.getTimeZone("UTC"));
                    parsed.status = 2;
                    parsed.modified = true;
                    Logger.debug(NotificationUtils.TAG, "obtained notification is " + parsed.toString());

                    // save in Realm
                    RealmUtil.getInstance();
                    // The wrapper is converted to the Realm model and handed to
                    // NotificationSaveTask with the application context; a throw here also
                    // discards the message.
                    Notification realmNotification = NotificationWrapper.toNotification(parsed);
                    new NotificationSaveTask(context, realmNotification);
                    notification = parsed;
                } catch (JSONException | NullPointerException e) {
                    Logger.exception(NotificationUtils.TAG, e);
                }

                // A type of "x" (any case) is saved but never shown; the sync check further down
                // still runs for it.
                if (notification != null && !notification.type.equalsIgnoreCase("x")) {
                    // In the foreground show a dialog, otherwise notify the system tray
                    SocratesApp application = (SocratesApp) NetworkUtils.getApplication(SocratesApp.class, getApplicationContext());
                    // When the application object can't be found it is treated as being in the
                    // foreground, so the dialog path is taken.
                    if(application == null || application.inForeground) {
                        StartNotificationActivity(getApplicationContext(), notification);

                        LocalBroadcastManager dispatcher = LocalBroadcastManager.getInstance(getApplicationContext());
                        // sendBroadcast returns true only when some registered local receiver
                        // matched the action; the result is just logged.
                        boolean send = dispatcher.sendBroadcast(new Intent(ACTION_NOTIFICATIONS_CHANGED));

                        Logger.debug("Socrates::FcmMessagingService", "Send is " + (send ? "true" : "false"));
                    }
                    else {
                        // The background path first asks the server to update notifications with
                        // UpdateSysNoticeCallback, before the tray entry is built.
                        ApiClient api = ApiClient.getInstance(getApplicationContext());
                        UpdateSysNoticeCallback callback = new UpdateSysNoticeCallback();
                        api.updateNotifications(callback);

                        // Show a system tray or drawer notification
                        Context ctx = getApplicationContext();
                        // This switch matches type case-sensitively, so "Form" falls to the
                        // default branch even though the "x" check above ignores case.
                        switch (notification.type){
                            case "form": {
                                // The cast requires getParams to return FormParams for a form
                                // message, otherwise a ClassCastException is thrown outside the
                                // try.
                                FormParams params = (FormParams) notification.getParams();
                                // formId 42 gives tray id 2042, also used as the PendingIntent
                                // request code; a later form with the same id replaces that tray
                                // entry.
                                int notificationNumber = params.formId + offsetFeedback;

                                // Each case renders its large icon from a different FontAwesome
                                // glyph.
                                Bitmap bitmapIcon = NotificationUtils.createLargeIcon(ctx, FontAwesome.Icon.faw_pencil_square_o, 2131100323);

                                // Every type posts to its own channel id; from API 26 the channel
                                // must already be registered for the entry to appear.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "alpha_forms");
                                builder.setColor(ContextCompat.getColor(ctx, R.color.socratesPrimaryColor));
                                builder.setSmallIcon(2131231023);
                                builder.setLargeIcon(bitmapIcon);
                                // Priority only applies below API 26; from API 26 the channel's
                                // importance governs.
                                builder.setPriority(NotificationUtils.getChannelImportance());
                                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                                // Auto-cancel removes the entry from the tray once the user taps
                                // it.
                                builder.setAutoCancel(true);
                                builder.setOngoing(false);

                                // The title is set only when non-empty, so a blank title leaves
                                // the system default.
                                if (!TextUtils.isEmpty(notification.getParams().title)) {
                                    builder.setContentTitle((String) notification.getParams().title);
                                }
                                // The collapsed text is always the short message; the long message
                                // appears only in the expanded BigTextStyle view.
                                if(!TextUtils.isEmpty(notification.getParams().longMessage)) {
                                    builder.setContentText(notification.message);
                                    NotificationCompat.BigTextStyle styleBigText = new NotificationCompat.BigTextStyle();
                                    styleBigText.bigText((String) notification.getParams().longMessage);
                                    builder.setStyle(styleBigText);
                                } else {
                                    builder.setContentText(notification.message);
                                }

                                // start activity
                                Intent intent = new Intent(ctx, FeedbackActivity_.class);
                                // The form id is passed as a decimal string, formatted with
                                // Locale.UK so the digits stay ASCII whatever the device locale.
                                intent.putExtra("com.zalmevia.socrates.feedback_id", String.format(Locale.UK, "%d", params.formId));
                                // NEW_TASK is needed to launch from a service context, and
                                // CLEAR_TASK clears any existing task for the activity so the
                                // feedback screen starts at its root.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setAction("ACTION_FEEDBACK_EVENT_NOTIFICATION");
                                // FLAG_IMMUTABLE exists only from API 23, hence the version check;
                                // ONE_SHOT lets the intent fire once, and the formId-based request
                                // code keeps a separate PendingIntent per form.
                                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notificationNumber, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT);
                                builder.setContentIntent(pendingIntent);

                                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);

                                // getSystemService may return null, in which case nothing is
                                // posted but the method still carries on to the update request
                                // below.
                                if(notificationManager != null)
                                    notificationManager.notify(notificationNumber, builder.build());
                            }
                            break;

                            case "checkin": {
                                // Check-ins use the fixed tray id 103, so each one replaces the
                                // previous check-in entry.
                                int notificationNumber = 103;

                                Bitmap bitmapIcon = NotificationUtils.createLargeIcon(ctx, FontAwesome.Icon.faw_check_square, 2131100319);

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "alpha_check_in");
                                builder.setColor(ContextCompat.getColor(ctx, R.color.socratesPrimaryColor));
                                builder.setSmallIcon(2131231023);
                                builder.setLargeIcon(bitmapIcon);
                                builder.setPriority(NotificationUtils.getChannelImportance());
                                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                                builder.setAutoCancel(true);
                                builder.setOngoing(false);

                                if (!TextUtils.isEmpty(notification.getParams().title)) {
                                    builder.setContentTitle((String) notification.getParams().title);
                                }
                                if(!TextUtils.isEmpty(notification.getParams().longMessage)) {
                                    builder.setContentText(notification.message);
                                    NotificationCompat.BigTextStyle styleBigText = new NotificationCompat.BigTextStyle();
                                    styleBigText.bigText((String) notification.getParams().longMessage);
                                    builder.setStyle(styleBigText);
                                } else {
                                    builder.setContentText(notification.message);
                                }

                                // start activity
                                Intent intent = new Intent(ctx, CheckinActivity_.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // Request code 0 with UPDATE_CURRENT means every check-in reuses
                                // one PendingIntent instead of creating a new one.
                                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentIntent(pendingIntent);

                                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);

                                if(notificationManager != null)
                                    notificationManager.notify(notificationNumber, builder.build());
                            }
                            break;

                            case "event": {
                                    // The cast requires EventParams for an event message.
                                    EventParams calendar_params = (EventParams) notification.getParams();
                                    // eventId 12 gives tray id and request code 3012, so entries
                                    // for different events coexist while a repeat of the same
                                    // event replaces its entry.
                                    int notificationNumber = calendar_params.eventId + offsetCalendar;

                                /* Create  a notification. */

                                Bitmap bitmapIcon = NotificationUtils.createLargeIcon(ctx, FontAwesome.Icon.faw_calendar, 2131100321);

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "alpha_events");
                                builder.setColor(ContextCompat.getColor(ctx, R.color.socratesPrimaryColor));
                                builder.setSmallIcon(2131231023);
                                builder.setLargeIcon(bitmapIcon);
                                builder.setPriority(NotificationUtils.getChannelImportance());
                                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                                builder.setAutoCancel(true);
                                builder.setOngoing(false);

                                if (!TextUtils.isEmpty(notification.getParams().title)) {
                                    builder.setContentTitle((String) notification.getParams().title);
                                }
                                if(!TextUtils.isEmpty(notification.getParams().longMessage)) {
                                    builder.setContentText(notification.message);
                                    NotificationCompat.BigTextStyle styleBigText = new NotificationCompat.BigTextStyle();
                                    styleBigText.bigText((String) notification.getParams().longMessage);
                                    builder.setStyle(styleBigText);
                                } else {
                                    builder.setContentText(notification.message);
                                }

                                // start activity
                                Intent intent = new Intent(ctx, EventActivity.class);
                                // String.valueOf is locale-independent, so no Locale is needed
                                // here, unlike the %d formats in the other cases.
                                intent.putExtra("com.zalmevia.socrates.calendar_event_id", String.valueOf(calendar_params.eventId));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // Each type sets its own action on its intent.
                                intent.setAction("ACTION_CALENDAR_EVENT_NOTIFICATION");
                                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notificationNumber, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT);
                                builder.setContentIntent(pendingIntent);
                                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);

                                if(notificationManager != null)
                                    notificationManager.notify(notificationNumber, builder.build());
                            }
                            break;

                            case "call":{
                                /*
                                    Create a video call notification.
                                 */

                                CallParams call_params = (CallParams) notification.getParams();
                                // callId 5 gives tray id and request code 6005.
                                int notificationNumber = call_params.callId + offsetCall;

                                // The video camera glyph and video tint are the default; only
                                // CallType.VOICE switches to the phone glyph and voice tint, so
                                // any other call type keeps the video look.
                                FontAwesome.Icon bmi = FontAwesome.Icon.faw_video_camera;
                                int tint = R.color.videoCallIcon;
                                if(call_params.callType == CallType.VOICE){
                                    bmi = FontAwesome.Icon.faw_phone_square;
                                    tint = R.color.voiceCallIcon;
                                }

                                // Here the tint is passed as a color resource from R, picked by
                                // call type.
                                Bitmap bitmapIcon = NotificationUtils.createLargeIcon(ctx, bmi, tint);

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "alpha_call");
                                builder.setColor(ContextCompat.getColor(ctx, R.color.socratesPrimaryColor));
                                builder.setSmallIcon(2131231023);
                                builder.setLargeIcon(bitmapIcon);
                                builder.setPriority(NotificationUtils.getChannelImportance());
                                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                                builder.setAutoCancel(true);
                                builder.setOngoing(false);

                                if (!TextUtils.isEmpty(notification.getParams().title)) {
                                    builder.setContentTitle((String) notification.getParams().title);
                                }
                                if(!TextUtils.isEmpty(notification.getParams().longMessage)) {
                                    builder.setContentText(notification.message);
                                    NotificationCompat.BigTextStyle styleBigText = new NotificationCompat.BigTextStyle();
                                    styleBigText.bigText((String) notification.getParams().longMessage);
                                    builder.setStyle(styleBigText);
                                } else {
                                    builder.setContentText(notification.message);
                                }

                                // start activity
                                Intent intent = new Intent(ctx, VideoCallActivity.class);
                                // The call id goes to VideoCallActivity as a Locale.UK decimal
                                // string, like the form id.
                                intent.putExtra("com.zalmevia.socrates.call_id", String.format(Locale.UK, "%d", call_params.callId));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setAction("ACTION_CALL_EVENT_NOTIFICATION");
                                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notificationNumber, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT);
                                builder.setContentIntent(pendingIntent);

                                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);

                                if(notificationManager != null)
                                    notificationManager.notify(notificationNumber, builder.build());
                            }
                            break;
                            // "general" and every unrecognised type share this branch, opening
                            // NotificationViewerActivityAlt_ with the stored notification id.
                            case "general":
                            default:
                                /* Create  a notification. */

                                Bitmap bitmapIcon = NotificationUtils.createLargeIcon(ctx, FontAwesome.Icon.faw_envelope, R.color.socratesDarkIconGrey1);

                                // tray ids cycle from 5000 to 5998
                                if (NotificationUtils.notificationCount == 999) {
                                    // Example: a count of 998 yields id 5998 and leaves 999, so
                                    // the next general message resets to 0 and gets 5000. The
                                    // counter is static in NotificationUtils and shared by all
                                    // calls.
                                    NotificationUtils.notificationCount = 0;
                                }
                                int counter = NotificationUtils.notificationCount;
                                int notificationNumber = counter + 5000;
                                NotificationUtils.notificationCount = counter + 1;

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "alpha_general");
                                builder.setColor(ContextCompat.getColor(ctx, R.color.socratesPrimaryColor));
                                builder.setSmallIcon(2131231023);
                                builder.setLargeIcon(bitmapIcon);
                                builder.setPriority(NotificationUtils.getChannelImportance());
                                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                                builder.setAutoCancel(true);
                                builder.setOngoing(false);

                                if (!TextUtils.isEmpty(notification.getParams().title)) {
                                    builder.setContentTitle((String) notification.getParams().title);
                                }
                                if(!TextUtils.isEmpty(notification.getParams().longMessage)) {
                                    builder.setContentText(notification.message);
                                    NotificationCompat.BigTextStyle styleBigText = new NotificationCompat.BigTextStyle();
                                    styleBigText.bigText((String) notification.getParams().longMessage);
                                    builder.setStyle(styleBigText);
                                } else {
                                    builder.setContentText(notification.message);
                                }

                                // start activity
                                Intent intent = new Intent(ctx, NotificationViewerActivityAlt_.class);
                                // Unlike the other cases, the extra is the notification's own id,
                                // not an id taken from its params.
                                intent.putExtra("com.zalmevia.socrates.notification_id", notification.getId());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setAction("ACTION_NOTIFY_GENERIC");

                                // Each general entry uses its tray id as the request code, so it
                                // keeps its own PendingIntent and extras; UPDATE_CURRENT refreshes
                                // the extras when a tray id is reused.
                                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notificationNumber, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentIntent(pendingIntent);

                                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);

                                if(notificationManager != null)
                                    notificationManager.notify(notificationNumber, builder.build());

                                break;
                        }

                        // After the tray entry, a second update request is sent with
                        // NotificationUpdateCallback, which only logs the outcome; it runs even
                        // when notify was skipped.
                        ApiClient socratesApi = ApiClient.getInstance(this);
                        NotificationUpdateCallback updateCallback = new NotificationUpdateCallback();
                        socratesApi.updateNotifications(updateCallback);
                    }
                }

                /*
                    Start the sync service if possible
                 */
                if(notification != null) {
                    // Sync depends only on a successful parse, so it can start whether the message
                    // became a dialog, a tray entry, or was not shown because its type is "x".
                    if (notification.syncRequired)
                        if (NetworkUtils.getConnectionType(getApplicationContext()) != 0) // ensure network is available
                            if (AppPrefs.getUserToken(getApplicationContext()) != null) { // ensure user token is present.
                                Logger.debug("Socrates::FcmMessagingService", "starting sync from push ");
                                // SyncService is launched with a plain startService call and no
                                // extras.
                                Intent intent = new Intent(this, SyncService.class);
                                startService(intent);
                            }
                }
            }

        // Check if message contains a notification payload.
        // getNotification builds the notification from the bundle if gcm.n.e is "1" or a
        // gcm.n.icon key exists.
        if (message.getNotification() != null) {
            // Only the body is logged; nothing in this method displays a notification-only
            // message.
            StringBuilder sb = new StringBuilder("notification body=");
            sb.append(message.getNotification().getBody());

            Logger.debug("Socrates::FcmMessagingService", sb.toString());
        }
    }

    /**
     * Null or empty tokens are ignored; any other token is sent to the server through
     * updatePushId.
     */
    @Override
    public void onNewToken(String token) {
        Logger.debug("Socrates::FcmMessagingService", "Refreshed token received");

        if (!TextUtils.isEmpty(token)) {
            ApiClient socratesApi = ApiClient.getInstance(this);
            socratesApi.updatePushId(token);
        }
    }

    /**
     * Receivers must register for this same action string with LocalBroadcastManager to hear that
     * the stored notifications changed.
     */
    private static final String ACTION_NOTIFICATIONS_CHANGED = "ACTION_NOTIFICATIONS_CHANGED";
    /**
     * The offsets keep tray ids in separate bands: check-in is 103, feedback ids start at 2000,
     * calendar at 3000, general runs 5000 to 5998, and calls start at 6000.
     */
    private static final int offsetCall = 6000;
    private static final int offsetCalendar = 3000;
    private static final int offsetFeedback = 2000;

    /**
     * Opens the notification activity using a dialog;
     * For notifications, start dialog in a new task
     * @param notification - the received notification
     */
    private void StartNotificationActivity(Context context, NotificationWrapper notification){
        String title;
        String message = notification.message;
        // The id goes through a static field of NotificationActivity rather than the intent, so
        // each call overwrites the value the activity will read.
        NotificationActivity.notificationIds = notification.getId();
        Intent intent;
        Bundle dialog_data;

        // These cases mirror the tray switch, but every one opens NotificationActivity, differing
        // only in action, dialog_tag, button label and whether an id is passed.
        switch (notification.type){
            case "call": {
                // The cast requires CallParams for a call, and this runs outside any try block.
                CallParams params = (CallParams) notification.getParams();
                title = (String)notification.getParams().title;
                message = notification.message;
                Integer id = params.callId;

                intent = new Intent(context, NotificationActivity.class);
                intent.setAction("ACTION_NOTIFY_CALL");

                dialog_data = new Bundle();
                dialog_data.putString("com.zalmevia.socrates.title", title);
                dialog_data.putString("com.zalmevia.socrates.message", message);
                // The call id is written as a Locale.UK decimal string under dialog_data.
                dialog_data.putString("com.zalmevia.socrates.dialog_data", String.format(Locale.UK, "%d", id));
                // Each dialog kind has its own tag: 304 generic, 305 check-in, 306 form, 307 event
                // and 308 call.
                dialog_data.putInt("com.zalmevia.socrates.dialog_tag", 308);
                dialog_data.putString("com.zalmevia.socrates.button_label", context.getString(R.string.btn_lbl_view));
                dialog_data.putString("com.zalmevia.socrates.button_cancel", context.getString(R.string.btn_lbl_cancel));

                intent.putExtras(dialog_data);
                // NEW_TASK is required because the context passed in is the application context,
                // not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            break;

            case "form": {
                FormParams params = (FormParams) notification.getParams();
                title = (String)notification.getParams().title;
                message = notification.message;
                // formId is boxed to Integer before %d formatting; a formId of 42 becomes "42".
                Integer id = params.formId;

                intent = new Intent(context, NotificationActivity.class);
                intent.setAction("ACTION_NOTIFY_FEEDBACK");

                dialog_data = new Bundle();
                dialog_data.putString("com.zalmevia.socrates.title", title);
                dialog_data.putString("com.zalmevia.socrates.message", message);
                dialog_data.putString("com.zalmevia.socrates.dialog_data", String.format(Locale.UK, "%d", id));
                dialog_data.putInt("com.zalmevia.socrates.dialog_tag", 306);
                dialog_data.putString("com.zalmevia.socrates.button_label", context.getString(R.string.btn_lbl_view));
                dialog_data.putString("com.zalmevia.socrates.button_cancel", context.getString(R.string.btn_lbl_cancel));

                intent.putExtras(dialog_data);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            break;

            case "event": {
                EventParams params = (EventParams) notification.getParams();
                title = (String)notification.getParams().title;
                message = notification.message;
                Integer id = params.eventId;

                intent = new Intent(context, NotificationActivity.class);
                intent.setAction("ACTION_NOTIFY_CALENDAR");

                dialog_data = new Bundle();
                dialog_data.putString("com.zalmevia.socrates.title", title);
                dialog_data.putString("com.zalmevia.socrates.message", message);
                // Event dialogs label the positive button with the go-to-event string rather than
                // the view string.
                dialog_data.putString("com.zalmevia.socrates.button_label", context.getString(R.string.btn_lbl_go_to_event));
                dialog_data.putString("com.zalmevia.socrates.button_cancel", context.getString(R.string.btn_lbl_cancel));

                dialog_data.putString("com.zalmevia.socrates.dialog_data", String.format(Locale.UK, "%d", id));
                dialog_data.putInt("com.zalmevia.socrates.dialog_tag", 307);

                intent.putExtras(dialog_data);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            break;

            // Check-in reads no typed params and passes no dialog_data id, only title, message,
            // tag and labels.
            case "checkin": {
                title = (String)notification.getParams().title;
                message = notification.message;

                intent = new Intent(context, NotificationActivity.class);
                intent.setAction("ACTION_NOTIFY_CHECKIN");

                dialog_data = new Bundle();
                dialog_data.putString("com.zalmevia.socrates.title", title);
                dialog_data.putString("com.zalmevia.socrates.message", message);
                dialog_data.putInt("com.zalmevia.socrates.dialog_tag", 305);
                // Check-in reuses the go-to-event button label.
                dialog_data.putString("com.zalmevia.socrates.button_label", context.getString(R.string.btn_lbl_go_to_event));
                dialog_data.putString("com.zalmevia.socrates.button_cancel", context.getString(R.string.btn_lbl_cancel));

                intent.putExtras(dialog_data);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            break;

            case "general":
            default:{
                // The title starts as an empty string, so the bundle never carries a null title
                // for unrecognised types.
                title = "";
                if("general".equals(notification.type))
                    title = (String)notification.getParams().title; // unknown types get no title

                intent = new Intent(context, NotificationActivity.class);
                intent.setAction("ACTION_NOTIFY_GENERIC");

                dialog_data = new Bundle();
                dialog_data.putString("com.zalmevia.socrates.title", title);
                // This branch does not reassign message, so it keeps the value read at the top of
                // the method.
                dialog_data.putString("com.zalmevia.socrates.message", message);
                dialog_data.putString("com.zalmevia.socrates.button_label", context.getString(R.string.btn_lbl_view));
                dialog_data.putString("com.zalmevia.socrates.button_cancel", context.getString(R.string.btn_lbl_cancel));
                dialog_data.putInt("com.zalmevia.socrates.dialog_tag", 304);

                intent.putExtras(dialog_data);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
