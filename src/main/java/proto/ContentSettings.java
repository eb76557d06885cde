/*
 * Read cache of key/value settings served by a content provider at one Uri, with one instance per
 * Uri. The full map is loaded lazily on the first lookup and held in a volatile field. A
 * SettingsObserver registered at construction clears the map on provider changes, so the next
 * lookup reloads it. The same observer also notifies the registered settings listeners.
 */
package proto;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Binder;
import androidx.lifecycle.r_2;
import collection.CompactMap;
import collection.CompactMapBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class ContentSettings implements SettingsSource {
    /**
     * Instances keyed by Uri; read and written only while holding the class lock in getInstance.
     */
    public static final CompactMap cache = new CompactMap<>();
    /**
     * Column names for the key and value columns.
     */
    public static final String[] projection = {"key", "value"};
    /**
     * Guards loading and clearing of values; SettingsObserver clears it under this same lock.
     */
    public final Object lock;
    /**
     * Listeners iterated by SettingsObserver while holding this object's monitor.
     */
    public final ArrayList observers;
    public final ContentResolver resolver;
    /**
     * Null means not yet loaded, invalidated by a change, or the last load failed.
     */
    public volatile Map<String, String> values;
    public final Uri uri;

    @Override
    public final Object get2(String key) {
        // Missing keys return null, because the loaded map has no entry for them.
        return (String) this.loadValues().get(key);
    }

    /**
     * Double-checked load: the unlocked volatile read serves the common case, and the recheck
     * under the lock keeps concurrent callers from loading twice.
     */
    public final Map<String, String> loadValues() {
        Map<String, String> values;
        Map<String, String> values2 = this.values;
        if (values2 == null) {
            Object obj = this.lock;
            synchronized (obj) {
                values2 = this.values;
                if (values2 == null) {
                    long ident;
                    try {
                        r_2 loader = new r_2(this);

                        try {
                            values = (Map<String, String>) loader.h();
                        } catch (SecurityException e) {
                            // On a SecurityException the query is retried with the binder caller's
                            // identity cleared, so it runs as this process. The finally block
                            // always restores the identity.
                            ident = Binder.clearCallingIdentity();
                            try {
                                values = (Map<String, String>) loader.h();
                            } finally {
                                Binder.restoreCallingIdentity(ident);
                            }
                        }
                        values2 = values;
                    } catch (SecurityException | SQLiteException | IllegalStateException e) {
                        // A failed load stores null, so the next call tries again while this call
                        // answers with an empty map.
                        values2 = null;
                    }
                    this.values = values2;
                }
            }
        }
        if (values2 != null) {
            return values2;
        }
        return Collections.<String, String>emptyMap();
    }

    public ContentSettings(ContentResolver resolver, Uri uri) {
        this.lock = new Object();
        this.values = null;
        this.observers = new ArrayList();
        this.resolver = resolver;
        this.uri = uri;
        // Registration can throw SecurityException. getInstance catches it, caches nothing, and
        // returns null, so a later call retries.
        resolver.registerContentObserver(uri, false, new SettingsObserver(this));
    }

    /**
     * The class lock makes lookup and insertion atomic, so one Uri never gets two instances.
     */
    public static ContentSettings getInstance(ContentResolver contentResolver, Uri uri) {
        synchronized (ContentSettings.class) {
            CompactMapBase map = cache;
            ContentSettings contentSettings = (ContentSettings) map.getOrDefault(uri, null);
            if (contentSettings == null) {
                try {
                    contentSettings = new ContentSettings(contentResolver, uri);
                    map.put(uri, contentSettings);
                } catch (SecurityException securityException) {
                }
            }
            return contentSettings;
        }
    }
}
