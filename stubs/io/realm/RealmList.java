// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

import java.util.ArrayList;

/** A model's list field, or a plain list of results. */
public class RealmList<E> extends ArrayList<E> {
    /**
     * Built on ArrayList, so it is never a live view of stored data as a managed Realm list is.
     */
    public RealmList() {
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(size() - 1);
    }
}
