/*
 * Realm migration that changes no data: migrate only reads the schema, and every instance compares
 * equal with one shared hash code.
 */
package download.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public final class NoOpMigration implements RealmMigration {
    public NoOpMigration() {
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof NoOpMigration;
    }

    @Override
    public final int hashCode() {
        return NoOpMigration.class.hashCode();
    }

    @Override
    public final void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        realm.getSchema();
    }
}
