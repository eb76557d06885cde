/*
 * Both helpers append to a StringBuilder the caller supplies and return its whole content, so the
 * builder is changed as a side effect.
 */
package util;

/** Log tags ("Socrates::" + class name) and the value formatting of the events' toString(). */
public final class LogUtils {
    private LogUtils() {
    }

    /** Appends the class's simple name to the prefix and returns the tag. */
    public static String tag(Class<?> cls, StringBuilder prefix) {
        // A builder holding Socrates:: plus the class Logger gives Socrates::Logger. Reusing the
        // same builder for a second call appends again, giving Socrates::LoggerLogger.
        return prefix.append(cls.getSimpleName()).toString();
    }

    /**
     * These aliases forward unchanged to tag.
     */
    public static String tagFor(Class<?> cls, StringBuilder prefix) { return tag(cls, prefix); }
    public static String buildTag(Class<?> cls, StringBuilder prefix) { return tag(cls, prefix); }
    public static String makeTag(Class<?> cls, StringBuilder prefix) { return tag(cls, prefix); }
    public static String getTag(Class<?> cls, StringBuilder prefix) { return tag(cls, prefix); }
    public static String createTag(Class<?> cls, StringBuilder prefix) { return tag(cls, prefix); }
    public static String appendClassName(Class<?> cls, StringBuilder prefix) { return tag(cls, prefix); }

    /** Appends the value, the closing quote and the suffix, and returns the whole text. */
    public static String appendValue(StringBuilder sb, Object value, char quote, String suffix) {
        // A builder holding name=' with value bob, quote ' and suffix } gives name='bob'}.
        return sb.append(value).append(quote).append(suffix).toString();
    }
}
