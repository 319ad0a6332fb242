// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the open database
// handed to adapters, queries, migrations and transactions.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

public interface DatabaseWrapper {

    void execSQL(String query);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    int getVersion();

    DatabaseStatement compileStatement(String rawQuery);

    /** Runs a query whose ? parameters take {@code bindArgs} with their own types (not as strings). */
    Cursor rawQuery(String query, Object[] bindArgs);
}
