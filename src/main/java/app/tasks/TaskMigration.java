/*
 * Upgrades the task schema from version 0 by making the name, stream and params fields nullable
 * and not required.
 */
package app.tasks;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Arrays;

public final class TaskMigration implements RealmMigration {
	@Override
	public final void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		RealmSchema schema = realm.getSchema();
		if (oldVersion == 0) {
			RealmObjectSchema taskSchema = schema.get("Task");
			for (String str : Arrays.asList("name", "stream", "params")) {
				if (!taskSchema.isNullable(str)) {
					taskSchema.setNullable(str, true);
				}
				if (taskSchema.isRequired(str)) {
					taskSchema.setRequired(str, false);
				}
			}
		}
	}

	/**
	 * All instances compare equal and share one fixed hash, so configurations built with separate
	 * instances count as the same migration.
	 */
	@Override
	public final boolean equals(Object obj) {
		return obj instanceof TaskMigration;
	}

	@Override
	public final int hashCode() {
		return "p9.a".hashCode();
	}
}
