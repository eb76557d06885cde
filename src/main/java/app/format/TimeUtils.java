/*
 * Formats a time in milliseconds as minutes and seconds, adding hours from one hour on.
 */
package app.format;

import java.util.Locale;

/**
 * Formats playback times for the player's time labels.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * @param ms a time in milliseconds
     * @return "m:ss", or "h:mm:ss" from one hour on
     */
    public static String formatTime(int ms) {
        // Negative times count as 0 and partial seconds are dropped: 65999 ms gives "1:05", and
        // 3725000 ms gives "1:02:05".
        int totalSeconds = Math.max(0, ms) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        // The leading minutes are not zero-padded; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
