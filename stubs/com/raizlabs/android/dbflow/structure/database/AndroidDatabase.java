// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): DatabaseWrapper
// over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.sql.SqlUtils;

public class AndroidDatabase implements DatabaseWrapper {

    private final SQLiteDatabase database;

    public static AndroidDatabase from(SQLiteDatabase database) {
        return new AndroidDatabase(database);
    }

    AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void execSQL(String query) {
        database.execSQL(query);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public DatabaseStatement compileStatement(String rawQuery) {
        return new AndroidDatabaseStatement(database.compileStatement(rawQuery));
    }

    /**
     * DBFlow's rawQuery takes String[] arguments and returns a FlowCursor; this stub takes
     * Object[] and returns a plain Cursor.
     */
    @Override
    public Cursor rawQuery(String query, final Object[] bindArgs) {
        // rawQuery(String, String[]) binds everything as text; a cursor factory binds each value
        // with its own type on the compiled query instead.
        return database.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            if (bindArgs != null) {
                for (int i = 0; i < bindArgs.length; i++) {
                    SqlUtils.bind(sqliteQuery, i + 1, bindArgs[i]);
                }
            }
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query, null, null);
    }
}
