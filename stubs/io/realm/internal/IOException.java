// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm.internal;

/** Thrown when a copy of a store cannot be written. */
public class IOException extends RuntimeException {
    public IOException(String message) {
        super(message);
    }
}
