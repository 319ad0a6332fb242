// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the table adapter
// of one model class. The project's model/*Table.java and model/*Adapter*.java subclasses give the
// table name, CREATE and INSERT SQL, the value binding, the primary key clause and the cursor reading;
// this class does save, insert, update, delete, exists and load with them over SQLite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    /**
     * The INSERT statement compiled from getInsertStatementQuery(), kept for reuse on the database
     * in {@link #e}. After DatabaseDefinition.reset() the project clears both fields by reflection
     * (AppSettingsViewModel) so that no statement of the deleted database is kept; they are also
     * recompiled whenever the database changes. Null means "compile on next insert".
     */
    DatabaseStatement d;

    /** The database {@link #d} was compiled on. */
    DatabaseWrapper e;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    // ----- given by the project's table adapters

    public abstract Class<T> getModelClass();

    /** The quoted table name, e.g. `Match`. */
    public abstract String getTableName();

    /** Puts every column of the model (the key included) into {@code values}; used for UPDATE. */
    public abstract void bindToContentValues(ContentValues values, T model);

    /** Binds the columns of getInsertStatementQuery() at parameters start+1, start+2, ... */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract boolean exists(T model, DatabaseWrapper databaseWrapper);

    /** The condition that selects this model's row. */
    public abstract OperatorGroup getPrimaryConditionClause(T model);

    /** Reads the cursor's current row into the model. */
    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract T newInstance();

    /** CREATE TABLE IF NOT EXISTS ... */
    public abstract String getCreationQuery();

    /** INSERT INTO ... VALUES (?,...) */
    public abstract String getInsertStatementQuery();

    /** Saves the rows this model's foreign keys point to, before the model's own row is written. */
    public void saveForeignKeys(T model, DatabaseWrapper databaseWrapper) {
    }

    /** Gives the model the row id SQLite assigned on insert (0 after a delete). */
    public void updateAutoIncrement(T model, Number id) {
    }

    // ----- operations

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, database());
    }

    /** Inserts the row, or updates it when it exists. */
    public void save(T model) {
        saveInternal(model, database());
    }

    public void save(T model, DatabaseWrapper databaseWrapper) {
        saveInternal(model, databaseWrapper);
    }

    /** Inserts the row; returns its row id. A clashing key throws SQLiteConstraintException. */
    public long insert(T model) {
        return insertInternal(model, database());
    }

    public long insert(T model, DatabaseWrapper databaseWrapper) {
        return insertInternal(model, databaseWrapper);
    }

    public void update(T model) {
        updateInternal(model, database());
    }

    public void update(T model, DatabaseWrapper databaseWrapper) {
        updateInternal(model, databaseWrapper);
    }

    public void delete(T model) {
        deleteInternal(model, database());
    }

    public void delete(T model, DatabaseWrapper databaseWrapper) {
        deleteInternal(model, databaseWrapper);
    }

    /** Reads the stored row with the model's primary key into the model; no row leaves it as is. */
    public void load(T model) {
        load(model, database());
    }

    public void load(T model, DatabaseWrapper databaseWrapper) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quotedTableName());
        List<Object> args = new ArrayList<>();
        appendWhere(sql, args, model);
        sql.append(" LIMIT 1");
        try (Cursor cursor = databaseWrapper.rawQuery(sql.toString(), args.toArray())) {
            if (cursor.moveToFirst()) {
                loadFromCursor(cursor, model);
            }
        }
    }

    private String quotedTableName() {
        return SqlUtils.quoteIfNeeded(getTableName());
    }

    private void appendWhere(StringBuilder sql, List<Object> args, T model) {
        OperatorGroup clause = getPrimaryConditionClause(model);
        if (clause == null || clause.isEmpty()) {
            throw new IllegalStateException(getModelClass().getSimpleName() + " has no primary key clause");
        }
        sql.append(" WHERE ");
        clause.appendConditionToQuery(sql, args);
    }

    private void saveInternal(T model, DatabaseWrapper databaseWrapper) {
        boolean stored = exists(model, databaseWrapper) && updateInternal(model, databaseWrapper);
        if (!stored) {
            insertInternal(model, databaseWrapper);
        }
    }

    private long insertInternal(T model, DatabaseWrapper databaseWrapper) {
        saveForeignKeys(model, databaseWrapper);
        long id;
        synchronized (this) {
            if (d == null || e != databaseWrapper) {
                if (d != null) {
                    d.close();
                }
                d = databaseWrapper.compileStatement(getInsertStatementQuery());
                e = databaseWrapper;
            }
            d.clearBindings();
            bindToInsertStatement(d, model, 0);
            id = d.executeInsert();
        }
        if (id > -1) {
            updateAutoIncrement(model, id);
        }
        return id;
    }

    /** UPDATE of every column from bindToContentValues, for the row of the primary key clause. */
    private boolean updateInternal(T model, DatabaseWrapper databaseWrapper) {
        saveForeignKeys(model, databaseWrapper);
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder sql = new StringBuilder("UPDATE ").append(quotedTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        boolean first = true;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (!first) {
                sql.append(',');
            }
            sql.append(SqlUtils.quoteIfNeeded(entry.getKey())).append("=?");
            args.add(entry.getValue());
            first = false;
        }
        if (first) {
            return false;
        }
        appendWhere(sql, args, model);
        return SqlUtils.executeUpdateDelete(databaseWrapper, sql.toString(), args) != 0;
    }

    private void deleteInternal(T model, DatabaseWrapper databaseWrapper) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quotedTableName());
        List<Object> args = new ArrayList<>();
        appendWhere(sql, args, model);
        SqlUtils.executeUpdateDelete(databaseWrapper, sql.toString(), args);
        updateAutoIncrement(model, 0);
    }
}
