// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

/**
 * Base of every model. An object is managed once a store holds it; queries hand out the held
 * instances, so changing one inside a transaction changes the stored data, as with Realm.
 */
public abstract class RealmObject {
    transient RealmStore store;
    transient boolean removed;

    public RealmObject() {
    }

    /** False once the object was deleted from its store; unmanaged objects are always valid. */
    public boolean isValid() {
        // Closing the Realm does not make this false here, as it does in Realm.
        return !removed;
    }

    public boolean isManaged() {
        return store != null;
    }
}
