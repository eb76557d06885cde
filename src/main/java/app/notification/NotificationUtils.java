/*
 * Static helpers for notifications: building circular large icons, formatting the short label
 * shown for a notification, posting three fixed app notifications, and turning a server JSON array
 * into Realm Notification records. Each posting method builds a NotificationCompat notification on
 * its own channel id, attaches a PendingIntent that opens a screen or URL, and posts it under a
 * fixed id, so a repeat replaces the earlier one. createLargeIcon supplies the icons for the
 * privacy-policy and system notifications, and getChannelImportance supplies every notification's
 * priority.
 */
package app.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.PrivacyPolicyActivity_;
import com.zalmevia.socrates.VoiceEnrolmentActivity;
import com.zalmevia.socrates.realm.models.Notification;

import app.helpers.AppUtils;

import io.realm.RealmList;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import hirondelle.date4j.DateTime;

import logging.Logger;
import app.model.AppUpdate;

public final class NotificationUtils extends ContextWrapper {
    public static String TAG = "Socrates::" + NotificationUtils.class.getSimpleName();
    public static int notificationCount = 0;

    /**
     * Builds a round bitmap at the platform's large-icon size. It fills a square with the colour
     * resource color, which is a resource id resolved through ContextCompat.getColor and not an
     * ARGB value. It then draws the icon centred at 60% size and masks the square to a circle. The
     * returned bitmap belongs to the caller.
     */
    public static Bitmap createLargeIcon(
            Context context,
            IIcon icon,
            int color
    ) {
        Resources resources = context.getResources();
        int width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);

        IconicsDrawable drawable = new IconicsDrawable(context);

        drawable.icon(icon);
        drawable.color(ContextCompat.getColor(context, 2131100322));
        // The glyph is sized to 60% of the larger side; for a 64x64 px slot that is (int) 38.4 =
        // 38 px.
        drawable.sizePx(Math.max((int) (width * .6), (int) (height * .6)));

        int bitmapWidth = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int bitmapHeight = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);

        int drawableWidth = (int) (bitmapWidth * .6);
        int drawableHeight = (int) (bitmapHeight * .6);

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(ContextCompat.getColor(context, color));
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);

        // Integer division centres the box: on a 64 px canvas the left edge is 32 - 19 = 13, so
        // the box spans 13 to 51.
        int mLeft = (canvas.getWidth() / 2) - (drawableWidth / 2);
        int mTop = (canvas.getHeight() / 2) - (drawableHeight / 2);
        drawable.setBounds(mLeft, mTop, mLeft + drawableWidth, mTop + drawableHeight);
        drawable.draw(canvas);

        // The first bitmap is still square, so a second transparent bitmap of the same size
        // receives the circle mask.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas_circle = new Canvas(output);
        Paint paint_circle = new Paint();
        Rect rect_circle = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rect_circle_f = new RectF(rect_circle);
        paint_circle.setAntiAlias(true);
        canvas_circle.drawARGB(0, 0, 0, 0);
        paint_circle.setColor(-65536);
        // The oval's colour never shows; it only marks the pixels that SRC_IN keeps.
        canvas_circle.drawOval(rect_circle_f, paint_circle);
        // With SRC_IN, the square bitmap drawn next survives only inside the oval, which leaves
        // transparent corners.
        paint_circle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas_circle.drawBitmap(bitmap, rect_circle, rect_circle, paint_circle);
        // Once the square intermediate is copied into output it is not needed, so its pixel memory
        // is released.
        bitmap.recycle();

        return output;
    }

    /**
     * Returns an empty string for null; otherwise it starts from the first 10 characters of the
     * parsed title. A non-system notification instead gets a label built from sent: a short date
     * and time once it is 7 or more days old, the weekday and time if it is from an earlier day,
     * the short time if it is from today, or "n/a" when sent is missing.
     */
    public static String getDisplayText(NotificationWrapper notification) {
        String result = "";
        if (null != notification) {
            String title = notification.getParams().title;

            // A title shorter than 10 characters is kept whole; "Appointment reminder" becomes
            // "Appointmen".
            result = title.substring(0, Math.min(10, title.length()));

            if (!notification.system) {
                if (null != notification.sent) {
                    // sent is treated as UTC and shifted into the device's zone before any
                    // comparison.
                    DateTime dateTime = notification.sent.changeTimeZone(TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
                    Date date = new Date(dateTime.getMilliseconds(TimeZone.getDefault()));
                    // For a notification sent Monday at 09:00, maxTime is the next Monday at
                    // 09:00; from that exact moment on, the full date is shown.
                    DateTime maxTime = dateTime.plusDays(7);
                    DateTime now = DateTime.now(TimeZone.getDefault());

                    boolean showDate = false;

                    if (maxTime.compareTo(now) < 0 || maxTime.equals(now)) {
                        showDate = true;
                    }

                    if (showDate) {
                        Logger.info(TAG, "Timestamp: " + dateTime.toString());
                        result = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(date);
                    } else if (!dateTime.isSameDayAs(DateTime.now(TimeZone.getDefault()))) {
                        result = dateTime.format("WWWW hh:mm", Locale.getDefault());
                    } else {
                        result = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
                    }
                } else {
                    result = "n/a";
                }
            }

            Logger.info(TAG, notification.getId() + " Bubble " + result);
        }

        return result;
    }

    /**
     * Posts the privacy-policy prompt on channel alpha_policy under id 104. Tapping it opens
     * PrivacyPolicyActivity_ and, through auto-cancel, dismisses it.
     */
    public static void showPrivacyPolicyNotification(Context context) {
        Bitmap icon = createLargeIcon(context, FontAwesome.Icon.faw_lock, 2131100328);

        // create the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alpha_policy");
        builder.setColor(ContextCompat.getColor(context, 2131099684));
        builder.setSmallIcon(2131231023);
        builder.setLargeIcon(icon);
        builder.setPriority(getChannelImportance());
        builder.setContentTitle(context.getResources().getString(2131821826));
        builder.setContentText(context.getResources().getString(2131821835));
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. All three posting
        // methods use request code 0, but their intents target different components or an
        // ACTION_VIEW URI, so their PendingIntents stay distinct.
        builder.setContentIntent(PendingIntent.getActivity(
                context,
                0,
                new Intent(context, PrivacyPolicyActivity_.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT
        ));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; in that case nothing is posted and no error is raised.
        if (null != manager) {
            manager.notify(104, builder.build());
        }
    }

    /**
     * Posts an update notice on channel alpha_app under id 102, with a format string filled with
     * appUpdate.version. Tapping it hands appUpdate.url to whatever app handles ACTION_VIEW for
     * that URI.
     */
    public static void showAppUpdateNotification(Context context, AppUpdate appUpdate) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), 2131231060);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alpha_app");
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setColor(ContextCompat.getColor(context, android.R.color.black));
        builder.setSmallIcon(2131231023);
        builder.setLargeIcon(icon);
        builder.setPriority(NotificationUtils.getChannelImportance());
        builder.setContentText(String.format(context.getString(2131821992), appUpdate.version));
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setContentIntent(PendingIntent.getActivity(
                context,
                0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdate.url)),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT
        ));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.notify(102, builder.build());
        }
    }

    /**
     * Posts a prompt with the gmd_graphic_eq icon on channel alpha_system under id 105; tapping it
     * opens VoiceEnrolmentActivity.
     */
    public static void showSystemNotification(Context context) {
        Bitmap icon = createLargeIcon(
                context,
                GoogleMaterial.Icon.gmd_graphic_eq,
                2131100328
        );

        // create the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alpha_system");
        builder.setColor(ContextCompat.getColor(context, 2131099684));
        builder.setSmallIcon(2131231023);
        builder.setLargeIcon(icon);
        builder.setPriority(getChannelImportance());
        builder.setContentTitle(context.getResources().getString(2131822027));
        builder.setContentText(context.getResources().getString(2131822038));
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setContentIntent(PendingIntent.getActivity(
                context,
                0,
                new Intent(context, VoiceEnrolmentActivity.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT
        ));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.notify(105, builder.build());
        }
    }

    /**
     * Returns IMPORTANCE_HIGH on API 24 and later and IMPORTANCE_MIN on earlier versions; callers
     * pass the result to setPriority.
     */
    public static int getChannelImportance() {
        int channelImportance = NotificationManager.IMPORTANCE_MIN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            channelImportance = NotificationManager.IMPORTANCE_HIGH;
        }
        return channelImportance;
    }

    /**
     * Turns each element of the array into a new, unmanaged Realm Notification and keeps them in
     * array order. A JSONException, including one from a field read, is caught by the outer
     * handler and a RuntimeException by the inner one; either way the element is logged and
     * skipped.
     */
    public static RealmList<Notification> parseNotifications(JSONArray data) {
        RealmList<Notification> realmNotifications = new RealmList<>();

        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject parsed = data.getJSONObject(i);

                Notification notification = new Notification();

                try {
                    // hasNonNullKey guards each optional field, so a key that is absent or null
                    // leaves that field unset.
                    if (AppUtils.hasNonNullKey("msg", parsed)) {
                        notification.setMessage(parsed.getString("msg"));
                    }

                    if (AppUtils.hasNonNullKey("id", parsed)) {
                        notification.setId(parsed.getString("id"));
                    }

                    // The all-zero date string means there is no time, so sent is left unset
                    // rather than parsed.
                    if (AppUtils.hasNonNullKey("sent", parsed) && !parsed.getString("sent").equals("0000-00-00 00:00:00")) {
                        notification.setSent(new DateTime(parsed.getString("sent")));
                    }

                    if (AppUtils.hasNonNullKey("received", parsed) && !parsed.getString("received").equals("0000-00-00 00:00:00")) {
                        notification.setReceived(new DateTime(parsed.getString("received")));
                    }

                    // A missing or null received is stamped with the current UTC time, status 2
                    // and modified true. A received that holds the zero date matches neither this
                    // branch nor the one above, so it stays unset.
                    if (!parsed.has("received") || parsed.has("received") && parsed.isNull("received")) {
                        notification.setReceived(DateTime.now(TimeZone.getTimeZone("UTC")));
                        notification.setStatus(2);
                        notification.setModified(true);
                    }

                    if (AppUtils.hasNonNullKey("read", parsed) && !parsed.getString("read").equals("0000-00-00 00:00:00")) {
                        notification.setRead(new DateTime(parsed.getString("read")));
                    }

                    // This runs after the received defaulting, so a status sent by the server
                    // replaces the status 2 set there.
                    if (AppUtils.hasNonNullKey("status", parsed)) {
                        notification.setStatus(parsed.getInt("status"));
                    }

                    if (AppUtils.hasNonNullKey("data", parsed)) {
                        // data holds a JSON object encoded as a string, so it is parsed a second
                        // time; a malformed string throws JSONException and the element is
                        // skipped.
                        JSONObject data_ = new JSONObject(parsed.getString("data"));

                        if (AppUtils.hasNonNullKey("type", data_)) {
                            notification.setType(data_.getString("type"));
                        } else {
                            Logger.error(TAG, "Invalid notification - new format but no type specified: " + parsed.toString());
                            // Returns at once, dropping this element and every later one in the
                            // array, not only this one.
                            return realmNotifications;
                        }

                        if (AppUtils.hasNonNullKey("params", data_)) {
                            notification.setParams(data_.getString("params"));
                        }

                        if (AppUtils.hasNonNullKey("sync", data_)) {
                            // Only the value 1 turns sync on; any other number leaves it false.
                            notification.setSyncRequired(data_.getInt("sync") == 1);
                        }
                    } else {
                        notification.setType("general");
                    }

                    // For {"id":"7","msg":"Hi"}, the result has id "7", message "Hi", received set
                    // to now in UTC, status 2, modified true and type general.
                    realmNotifications.add(notification);
                } catch (RuntimeException error) {
                    Logger.error(TAG, String.format("Error processing notification: %s (%s)", error.getLocalizedMessage(), parsed.toString()));
                }
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }

        return realmNotifications;
    }

    /**
     * Passes a null base context, so the static methods take the Context they need as an argument.
     */
    protected NotificationUtils() {
        super(null);
    }
}
