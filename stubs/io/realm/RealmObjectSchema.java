// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Records one class's fields and their nullable/required flags; every change returns this. */
public final class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private final Set<String> required = new HashSet<>();
    private final Set<String> nullable = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, fieldType);
        List<FieldAttribute> list = Arrays.asList(attributes);
        if (list.contains(FieldAttribute.PRIMARY_KEY)) {
            primaryKey = fieldName;
        }
        if (list.contains(FieldAttribute.REQUIRED) || fieldType.isPrimitive()) {
            required.add(fieldName);
        } else {
            nullable.add(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        // An existing field is overwritten without error and gets no nullable or required flag;
        // Realm rejects a name already in use.
        fields.put(fieldName, RealmList.class);
        return this;
    }

    public RealmObjectSchema renameField(String currentName, String newName) {
        // A missing current name is not rejected here, as Realm does; it leaves newName mapped to
        // a null type.
        Class<?> type = fields.remove(currentName);
        fields.put(newName, type);
        if (required.remove(currentName)) {
            required.add(newName);
        }
        if (nullable.remove(currentName)) {
            nullable.add(newName);
        }
        if (currentName.equals(primaryKey)) {
            primaryKey = newName;
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        // Realm throws for a field that does not exist; here removing one does nothing.
        fields.remove(fieldName);
        required.remove(fieldName);
        nullable.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public boolean isNullable(String fieldName) {
        return nullable.contains(fieldName);
    }

    public RealmObjectSchema setNullable(String fieldName, boolean isNullable) {
        // Nullable and required are kept as separate sets here, so changing one never changes the
        // other. In Realm, setNullable(field, n) is the same as setRequired(field, !n).
        if (isNullable) {
            nullable.add(fieldName);
        } else {
            nullable.remove(fieldName);
        }
        return this;
    }

    public boolean isRequired(String fieldName) {
        return required.contains(fieldName);
    }

    public RealmObjectSchema setRequired(String fieldName, boolean isRequired) {
        if (isRequired) {
            required.add(fieldName);
        } else {
            required.remove(fieldName);
        }
        return this;
    }
}
