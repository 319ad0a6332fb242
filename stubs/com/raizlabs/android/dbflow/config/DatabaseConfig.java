// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): settings for one
// database, named by its database class (TwinkleApplication passes TwinkleDataStore).
package com.raizlabs.android.dbflow.config;

public final class DatabaseConfig {

    private final Class<?> databaseClass;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    public static final class Builder {
        final Class<?> databaseClass;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
