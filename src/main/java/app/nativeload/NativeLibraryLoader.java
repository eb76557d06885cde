/*
 * Loads the native libraries listed in LIBRARIES at most once and remembers whether that worked.
 */
package app.nativeload;

import java.util.ArrayList;

public final class NativeLibraryLoader implements NativeLoader {
    public static final ArrayList<String> LIBRARIES = new ArrayList<String>() {
        // set up list of required libraries
        {add("conceal");}
    };

    public boolean firstAttempt = true;
    public boolean loaded = false;

    public volatile UnsatisfiedLinkError loadError = null;

    @Override
    public final synchronized boolean load() {
        // Later calls return the cached result. A failure is never retried, and its error stays in
        // loadError.
        if (firstAttempt) {
            try {
                // Libraries load in list order, and a failure stops the loop before later names
                // are loaded.
                for (String name : LIBRARIES)
                    System.loadLibrary(name);
                loaded = true;
            }
            catch (UnsatisfiedLinkError e) {
                loaded = false;
                loadError = e;
            }
            firstAttempt = false;
        }

        return loaded;
    }
}
