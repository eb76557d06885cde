// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

/** What a migration sees: the store's recorded schema. Objects in memory need no conversion. */
public final class DynamicRealm {
    private final RealmSchema schema;

    /**
     * Only the schema is exposed; Realm's DynamicRealm also lets a migration query and edit
     * objects.
     */
    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
