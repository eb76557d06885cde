/*
 * Sets Joda-Time's default zone from the JVM default zone once, at start-up.
 */
package text;

import android.content.Context;

import org.joda.time.DateTimeZone;

import java.util.TimeZone;

/**
 * Start-up set-up of the date/time text helpers: Joda-Time (used for calendar recurrences) is
 * given the device's time zone as its default, so dates are shown in local time.
 */
public final class TextHelper {

    public static void init(Context context) {
        // forTimeZone throws IllegalArgumentException for a zone Joda does not know; UTC is then
        // used so a default is still set.
        try {
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        } catch (IllegalArgumentException e) {
            DateTimeZone.setDefault(DateTimeZone.UTC);
        }
    }
}
