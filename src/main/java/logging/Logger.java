/*
 * Thin static layer over android.util.Log. Only d and i check debugEnabled; w and e always write.
 * Every alias name forwards straight to one of these four, so a change to a level is made in d, i,
 * w or e only. logClick and logView describe a widget at debug level under fixed tags.
 */
package logging;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

/**
 * The app's logger: every call takes the tag first and goes to android.util.Log. The short and
 * long names are the same four levels, as the callers write them.
 */
public final class Logger {
    /** Debug and info lines are written only while this is set. */
    public static boolean debugEnabled = true;

    private Logger() {
    }

    /**
     * String.valueOf turns a null message into the text null, so a missing message is still
     * logged.
     */
    public static void d(String tag, String msg) {
        if (debugEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        // The throwable's toString (class name and message) is the log text, and the stack trace
        // is appended; a null throwable logs as null.
        Log.e(tag, String.valueOf(t), t);
    }

    /**
     * Each alias calls the matching core method with the same arguments. So debug, logDebug, log
     * and logMessage also go silent when debugEnabled is false.
     */
    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void logDebug(String tag, String msg) { d(tag, msg); }
    public static void log(String tag, String msg) { d(tag, msg); }
    public static void logMessage(String tag, String msg) { d(tag, msg); }
    public static void info(String tag, String msg) { i(tag, msg); }
    public static void logInfo(String tag, String msg) { i(tag, msg); }
    public static void warn(String tag, String msg) { w(tag, msg); }
    public static void warn(String tag, Throwable t) { w(tag, t); }
    public static void warning(String tag, String msg) { w(tag, msg); }
    public static void logWarning(String tag, String msg) { w(tag, msg); }
    public static void alert(String tag, String msg) { w(tag, msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void error(String tag, Throwable t) { e(tag, t); }
    public static void logError(String tag, String msg) { e(tag, msg); }
    public static void exception(String tag, Throwable t) { e(tag, t); }
    public static void logException(String tag, Throwable t) { e(tag, t); }

    public static void logClick(View view) {
        // The line is the view's simple class name and its id, for example Button -1 for a button
        // that has no id.
        d("Socrates::Click", view.getClass().getSimpleName() + " " + view.getId());
    }

    public static void logView(ListView view) {
        d("Socrates::View", view.getClass().getSimpleName() + " " + view.getCount());
    }

    /**
     * Throws a NullPointerException with no message on null; otherwise returns the same reference,
     * so the call can wrap an expression.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
