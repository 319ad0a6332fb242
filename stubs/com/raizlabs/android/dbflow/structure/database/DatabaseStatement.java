// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a compiled SQL
// statement; the table adapters bind their INSERT values into it.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    void bindString(int index, String value);

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindBlob(int index, byte[] value);

    void clearBindings();

    /** Runs an INSERT; the row id, or -1. Throws SQLiteConstraintException on a key clash. */
    long executeInsert();

    /** Runs an UPDATE or DELETE; the number of rows changed. */
    long executeUpdateDelete();

    /** Runs a query that returns one number. */
    long simpleQueryForLong();

    void execute();

    void close();
}
