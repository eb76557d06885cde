/*
 * Provider observer for one ContentSettings. On each change it invalidates the cached map,
 * advances the flag generation, then notifies the settings' listeners.
 */
package proto;

import android.database.ContentObserver;

import java.util.Iterator;

public final class SettingsObserver extends ContentObserver {
    public final ContentSettings settings;

    @Override
    public final void onChange(boolean selfChange) {
        ContentSettings contentSettings = this.settings;
        // Clearing under the load lock means a concurrent loadValues either finishes before this
        // runs or sees null and reloads, so stale data is not kept after a change.
        synchronized (contentSettings.lock) {
            contentSettings.values = null;
            FlagRegistry.generation.incrementAndGet();
        }
        // Listeners are called outside the load lock, so a listener that reads settings can reload
        // without blocking on it.
        synchronized (contentSettings) {
            Iterator it = contentSettings.observers.iterator();
            while (it.hasNext()) {
                ((SettingsListener) it.next()).onSettingsChanged();
            }
        }
    }

    public SettingsObserver(ContentSettings parent) {
        // The null handler passed to super means no Handler is supplied.
        super(null);
        this.settings = parent;
    }
}
