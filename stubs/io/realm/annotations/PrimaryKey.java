// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the field whose value identifies a stored object; copyToRealmOrUpdate replaces by it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
