// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/** The class schemas recorded for one store, by class name. */
public final class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    /** A class not recorded yet is recorded on first use, as the model classes define it. */
    public synchronized RealmObjectSchema get(String className) {
        RealmObjectSchema schema = classes.get(className);
        // Realm's get returns null for a class not in the schema; this stub records one instead.
        if (schema == null) {
            schema = new RealmObjectSchema(className);
            classes.put(className, schema);
        }
        return schema;
    }

    public synchronized RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }
}
