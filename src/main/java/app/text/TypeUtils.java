/*
 * Stateless except for logLevel, which gates log and logFormat for every caller at once.
 * Timestamps come from the system clock, which counts from the epoch whatever the device zone is.
 * utcDateTimeFromMillis fixes the zone, so equal millis always give equal fields.
 */
package app.text;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Small type helpers shared across the app: UTC timestamps, date4j conversion, lenient JSON
 * booleans and dp to pixel conversion. Also holds the list-adapter debug log switch (logLevel,
 * log, logFormat) used by the vendored selectable adapter and the notification list.
 */
public final class TypeUtils {

    /** shared empty int array */
    public static final int[] EMPTY_INT_ARRAY = new int[0];

    public static final String TAG = "Socrates::TypeUtils";

    /**
     * Adapter log threshold: messages are written only while logLevel is 4 or lower (4 = debug,
     * higher values silence the adapter log).
     */
    public static int logLevel = 10;

    private TypeUtils() {
    }

    /**
     * @return the current time as milliseconds since the epoch (UTC)
     */
    public static long getUtcTimestamp() {
        // currentTimeMillis is independent of the device's time zone, so no conversion is needed.
        return System.currentTimeMillis();
    }

    /**
     * @return the current time as milliseconds since the epoch (UTC); same clock as
     * {@link #getUtcTimestamp()}
     */
    public static long currentTimestamp() {
        return getUtcTimestamp();
    }

    /**
     * @param millis milliseconds since the epoch
     * @return the instant as a date4j DateTime in the UTC zone
     */
    public static DateTime utcDateTimeFromMillis(long millis) {
        // For example, 86,400,000 ms gives exactly one day after the epoch at 00:00, on any
        // device.
        return DateTime.forInstant(millis, TimeZone.getTimeZone("UTC"));
    }

    /**
     * Reads a boolean leniently: JSON booleans, numbers (non-zero is true) and the strings
     * "true"/"1"/"yes" (any case). A missing key or null value gives false.
     */
    public static boolean optBoolean(String key, JSONObject json) {
        // Missing keys and JSON null return false before any conversion is tried.
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return false;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any non-zero number counts: 0.5 or -1 is true, and 0 or 0.0 is false.
            return ((Number) value).doubleValue() != 0d;
        }
        // Other values are compared as trimmed text: " YES " is true, while "on" or "2" is false.
        String text = String.valueOf(value).trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text) || "yes".equalsIgnoreCase(text);
    }

    /**
     * @return dp converted to whole pixels for the context's display density
     */
    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density and the result is rounded: 10dp at
        // density 2.75 is 27.5, which gives 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Adapter debug log; args are formatted into message with String.format.
     */
    public static void log(String message, Object... args) {
        // While disabled, formatting is skipped too, so a silenced call costs only this
        // comparison.
        if (logLevel <= 4) {
            // With no args the message is logged as is, so a literal % needs no escaping.
            // Locale.US formats numbers the same on every device.
            Log.d(TAG, args == null || args.length == 0 ? message : String.format(Locale.US, message, args));
        }
    }

    /**
     * Adapter debug log for setter traces such as "Set autoCollapseOnExpand=%s".
     */
    public static void logFormat(String format, Object... args) {
        log(format, args);
    }
}
