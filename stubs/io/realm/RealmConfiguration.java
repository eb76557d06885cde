// Stands in for Realm's native database (which can't load on a desktop JVM): an in-memory store kept for the
// life of the process, with only the members the app calls.
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Names a store. Stores are kept in memory per name; the path only says where Realm would put its file. */
public final class RealmConfiguration {
    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final byte[] encryptionKey;
    private final List<Object> modules;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.encryptionKey = builder.encryptionKey == null ? null : builder.encryptionKey.clone();
        this.modules = Collections.unmodifiableList(new ArrayList<>(builder.modules));
    }

    public String getRealmFileName() {
        return name;
    }

    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public byte[] getEncryptionKey() {
        return encryptionKey == null ? null : encryptionKey.clone();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public List<Object> getModules() {
        return modules;
    }

    /** A builder may be renamed and built again; each build is an independent configuration. */
    public static final class Builder {
        private File directory;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private byte[] encryptionKey;
        private final List<Object> modules = new ArrayList<>();

        public Builder() {
            this.directory = Realm.filesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            // Null is stored as given, while Realm's builder rejects a null migration.
            this.migration = migration;
            return this;
        }

        /** Realm accepts only 64-byte keys; the key itself is kept, nothing is encrypted in memory. */
        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            this.encryptionKey = key.clone();
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            // Modules are kept as given; Realm's builder checks that each one is a @RealmModule
            // class.
            modules.clear();
            modules.add(baseModule);
            modules.addAll(Arrays.asList(additionalModules));
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
