/*
 * Holds a single string constant, with no methods or state.
 */
package helpers;

/**
 * Log tag for opening web links from WebLinkActivity.
 */
public final class LinkHelper {
    public static final String tag = "Socrates::LinkHelper";
}
