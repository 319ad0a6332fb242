// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): SQLite column
// types, as AlterTableMigration.addColumn takes them.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
