/*
 * Loads fonts from the app's assets by asset path and keeps each one in a static Hashtable, so a
 * path is turned into a Typeface only once per process.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

import logging.Logger;

public final class TypefaceCache {
    public static final Hashtable<String, Typeface> typefaceCache;
    
    static {
        typefaceCache = new Hashtable<>();
    }
    
    public static Typeface getTypeface(final Context context, final String key) {
        final Hashtable<String, Typeface> typefaceCache = TypefaceCache.typefaceCache;
        // The check and the put share one lock, so two threads cannot both create the same font.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(key)) {
                try {
                    typefaceCache.put(key, Typeface.createFromAsset(context.getAssets(), key));
                }
                catch (Exception ex) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("Could not get typeface '");
                    sb.append(key);
                    sb.append("' because ");
                    sb.append(ex.getMessage());
                    Logger.error("TypefaceCache", sb.toString());
                    // A failed load caches nothing, so a later call with the same key tries again.
                    return null;
                }
            }
            return typefaceCache.get(key);
        }
    }
}
