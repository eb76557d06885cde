package com.zalmevia.socrates.util;

/**
 * Stands in for the native key library (its values came from a native library that is not part
 * of this tree). getNVal reads the value from the Java system property "socrates." + key, e.g.
 * -Dsocrates.akey=... (X-API-KEY header) and -Dsocrates.ekey=... (Base64 preference key). No key
 * is written in code; an unset property gives null.
 */
public final class NUtil {

    private NUtil() {
    }

    /**
     * Returns the configured value for key ("akey", "ekey"), or null when it is not set.
     */
    public static String getNVal(String key) {
        return System.getProperty("socrates." + key);
    }
}
