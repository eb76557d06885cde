// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The objects of one configuration name, per model class, for the life of the process. Write
 * transactions take the store's lock; a snapshot taken at begin lets cancel undo the writes, and
 * is what other threads read until the commit.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final String name;
    final RealmSchema schema = new RealmSchema();
    long schemaVersion;
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private Snapshot snapshot;

    private RealmStore(String name, long schemaVersion) {
        this.name = name;
        this.schemaVersion = schemaVersion;
    }

    /** The store for a configuration, created empty on first use. */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new RealmStore(configuration.getRealmFileName(), configuration.getSchemaVersion());
                STORES.put(store.name, store);
                return store;
            }
        }
        // Only the schema version is compared against the stored one; Realm also throws when one
        // file is opened with configurations that differ in other settings.
        synchronized (store) {
            long version = configuration.getSchemaVersion();
            if (version < store.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + version
                        + " is less than last set version " + store.schemaVersion + ".");
            }
            if (version > store.schemaVersion) {
                if (configuration.getMigration() == null) {
                    // Realm reports this with RealmMigrationNeededException, not
                    // IllegalStateException, so code catching that type won't see this one.
                    throw new IllegalStateException("Migration is required due to schema version change.");
                }
                configuration.getMigration().migrate(new DynamicRealm(store.schema), store.schemaVersion, version);
                store.schemaVersion = version;
            }
        }
        return store;
    }

    /** The store under a file name, if one was ever opened or copied there. */
    static RealmStore named(String name, long schemaVersion) {
        synchronized (STORES) {
            RealmStore store = STORES.get(name);
            if (store == null) {
                store = new RealmStore(name, schemaVersion);
                STORES.put(name, store);
            }
            return store;
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> all(Class<E> clazz) {
        // A write transaction open on another thread is not seen: the tables as of the last commit.
        List<RealmObject> table = (snapshot != null && !writeLock.isHeldByCurrentThread() ? snapshot.tables : tables).get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    synchronized void removeAll(Class<?> clazz, List<? extends RealmObject> objects) {
        List<RealmObject> table = table(clazz);
        for (RealmObject object : objects) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    object.removed = true;
                    break;
                }
            }
        }
    }

    synchronized void clear(Class<?> clazz) {
        removeAll(clazz, all(clazz.asSubclass(RealmObject.class)));
    }

    /**
     * Stores a copy of the object, or updates the stored object with the same primary key in
     * place. Linked objects and list elements are stored the same way.
     */
    synchronized <E extends RealmObject> E upsert(E object, Map<RealmObject, RealmObject> done) {
        RealmObject existing = done.get(object);
        if (existing != null) {
            @SuppressWarnings("unchecked") E result = (E) existing;
            return result;
        }
        Class<?> clazz = object.getClass();
        E target;
        if (object.store == this && !object.removed) {
            target = object;
        } else {
            target = null;
            Field key = primaryKey(clazz);
            // Without a primary key a new object is always added; Realm's copyToRealmOrUpdate
            // throws IllegalArgumentException for such a class.
            if (key != null) {
                Object keyValue = get(key, object);
                for (RealmObject candidate : table(clazz)) {
                    if (same(get(key, candidate), keyValue)) {
                        @SuppressWarnings("unchecked") E found = (E) candidate;
                        target = found;
                        break;
                    }
                }
            }
            if (target == null) {
                target = newInstance(object);
                target.store = this;
                table(clazz).add(target);
            }
        }
        done.put(object, target);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = upsert((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> copy = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    copy.add(element instanceof RealmObject ? upsert((RealmObject) element, done) : element);
                }
                if (target == object) {
                    @SuppressWarnings("unchecked") RealmList<Object> list = (RealmList<Object>) value;
                    // The copy has one element per element of the list: set in place, never resized,
                    // so another thread reading the list is not disturbed.
                    for (int i = 0; i < copy.size(); i++) {
                        list.set(i, copy.get(i));
                    }
                    continue;
                }
                value = copy;
            }
            set(field, target, value);
        }
        return target;
    }

    /** An unmanaged copy of the object, with linked objects and list elements copied the same way. */
    synchronized <E extends RealmObject> E detach(E object, Map<RealmObject, RealmObject> done) {
        RealmObject existing = done.get(object);
        if (existing != null) {
            @SuppressWarnings("unchecked") E result = (E) existing;
            return result;
        }
        E copy = newInstance(object);
        done.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = detach((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? detach((RealmObject) element, done) : element);
                }
                value = list;
            }
            set(field, copy, value);
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(E like) {
        try {
            java.lang.reflect.Constructor<?> constructor = like.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A model needs a no-argument constructor: " + like.getClass(), e);
        }
    }

    /** Writes every object of this store into another store (writeCopyTo). */
    synchronized void copyInto(RealmStore other) {
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (List<RealmObject> table : new ArrayList<>(tables.values())) {
            for (RealmObject object : table) {
                other.upsert(object, done);
            }
        }
    }

    // ---- transactions ----

    /** Records the tables and every field of every stored object, so cancel can put them back. */
    synchronized void takeSnapshot() {
        snapshot = new Snapshot();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            snapshot.tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmObject object : entry.getValue()) {
                Map<Field, Object> values = new HashMap<>();
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    values.put(field, value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value);
                }
                snapshot.values.put(object, values);
            }
        }
    }

    synchronized void dropSnapshot() {
        snapshot = null;
    }

    @SuppressWarnings("unchecked")
    synchronized void rollback() {
        if (snapshot == null) {
            return;
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                if (!snapshot.values.containsKey(object)) {
                    object.removed = true;
                }
            }
        }
        tables.clear();
        tables.putAll(snapshot.tables);
        for (Map.Entry<RealmObject, Map<Field, Object>> entry : snapshot.values.entrySet()) {
            RealmObject object = entry.getKey();
            object.removed = false;
            for (Map.Entry<Field, Object> value : entry.getValue().entrySet()) {
                Object current = get(value.getKey(), object);
                if (current instanceof RealmList && value.getValue() instanceof ArrayList) {
                    ((RealmList<Object>) current).clear();
                    ((RealmList<Object>) current).addAll((List<Object>) value.getValue());
                } else {
                    set(value.getKey(), object, value.getValue());
                }
            }
        }
        snapshot = null;
    }

    private static final class Snapshot {
        final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        final Map<RealmObject, Map<Field, Object>> values = new IdentityHashMap<>();
    }

    // ---- reflection on model fields ----

    /** The persisted fields of a model: instance fields that are neither static nor transient. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            return list;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object value(Object object, String fieldName) {
        return get(field(object.getClass(), fieldName), object);
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Equality as queries see it: numbers by value whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E> Comparator<E> comparator(Class<E> clazz, String[] fieldNames, Sort[] orders) {
        if (fieldNames.length != orders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<E> result = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = field(clazz, fieldNames[i]);
            // Nulls sort first, as in Realm.
            Comparator<E> one = (a, b) -> {
                Comparable x = (Comparable) get(field, a);
                Comparable y = (Comparable) get(field, b);
                if (x == null || y == null) {
                    return x == y ? 0 : (x == null ? -1 : 1);
                }
                return x.compareTo(y);
            };
            result = result.thenComparing(orders[i] == Sort.DESCENDING ? one.reversed() : one);
        }
        return result;
    }
}
