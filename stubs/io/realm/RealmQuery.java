// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * Conditions on model fields, read by reflection. Conditions in a row must all hold; or() joins
 * its neighbours, and beginGroup/endGroup bracket, as in Realm (and binds tighter than or).
 */
public final class RealmQuery<E extends RealmObject> {
    private static final Object OR = new Object();
    private static final Object OPEN = new Object();
    private static final Object CLOSE = new Object();

    private final Realm realm;
    private final Class<E> clazz;
    /** Conditions (Predicate) and the OR / OPEN / CLOSE markers, in call order. */
    private final List<Object> tokens = new ArrayList<>();
    private int position;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        RealmStore.field(clazz, fieldName);
        tokens.add((Predicate<E>) object -> test.test(RealmStore.value(object, fieldName)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, v -> !RealmStore.same(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, Arrays.asList((Object[]) values));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return in(fieldName, Arrays.asList((Object[]) values));
    }

    private RealmQuery<E> in(String fieldName, List<Object> values) {
        if (values.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(fieldName, v -> values.stream().anyMatch(x -> RealmStore.same(v, x)));
    }

    /** Null, an empty string or an empty list. */
    public RealmQuery<E> isEmpty(String fieldName) {
        // Any field type is accepted here, including numbers and links. Realm's isEmpty rejects
        // fields that are not strings, byte arrays or lists.
        return add(fieldName, v -> v == null || (v instanceof String && ((String) v).isEmpty())
                || (v instanceof Collection && ((Collection<?>) v).isEmpty()));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, v -> v == null);
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(OPEN);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(CLOSE);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (E object : realm.store().all(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** The largest value of a numeric field among the matches, or null when there are none. */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : findAll()) {
            // A non-numeric field fails here with a ClassCastException, while Realm's max throws
            // IllegalArgumentException for it.
            Number n = (Number) RealmStore.value(object, fieldName);
            if (n != null && (max == null || n.doubleValue() > max.doubleValue())) {
                max = n;
            }
        }
        return max;
    }

    private boolean matches(E object) {
        position = 0;
        return or(object);
    }

    // or := and (OR and)* ; and := term* ; term := condition | OPEN or CLOSE
    private boolean or(E object) {
        boolean result = and(object);
        while (position < tokens.size() && tokens.get(position) == OR) {
            position++;
            result |= and(object);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean and(E object) {
        boolean result = true;
        while (position < tokens.size()) {
            Object token = tokens.get(position);
            if (token == OR || token == CLOSE) {
                break;
            }
            position++;
            if (token == OPEN) {
                result &= or(object);
                if (position >= tokens.size() || tokens.get(position) != CLOSE) {
                    throw new UnsupportedOperationException("Missing an endGroup()");
                }
                position++;
            } else {
                result &= ((Predicate<E>) token).test(object);
            }
        }
        return result;
    }
}
