/*
 * ContentObserver with two behaviours chosen at construction: either mark the settings state dirty
 * or advance the shared flag generation counter.
 */
package proto;

import android.database.ContentObserver;

public final class FlagObserver extends ContentObserver {

    // 0 marks the settings state dirty; any other value bumps the flag generation
    public final int mode;

    /**
     * Builds an observer that bumps the flag generation on every change. The null handler passed
     * to super means no Handler is supplied.
     */
    public FlagObserver() {
        super(null);
        mode = 1;
    }

    @Override
    public final void onChange(boolean z) {
        switch (mode) {
            case 0:
                SettingsState.dirty.set(true);
                return;
            default:
                FlagRegistry.generation.incrementAndGet();
                return;
        }
    }

    /**
     * The argument is not read; any value yields the dirty-marking observer.
     */
    public FlagObserver(int variant) {
        super(null);
        mode = 0;
    }
}
