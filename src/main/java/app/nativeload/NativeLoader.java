package app.nativeload;

/**
 * Loader of the app's native libraries: load() loads them (once) and tells whether they are
 * available.
 */
public interface NativeLoader {

    /** @return true when the native libraries are loaded */
    boolean load();
}
