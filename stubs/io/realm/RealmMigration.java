// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

/** Upgrades a store opened with a higher schema version than the one it was created with. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
