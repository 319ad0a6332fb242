// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): what every query
// of the query language (From, Where, Set) can do: list/single models, count, hasData, execute.
// The SQL is built with ? parameters; the values are bound with their own types.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<T> implements ModelQueriable<T> {

    enum Kind { SELECT, DELETE, UPDATE }

    private final Class<T> table;

    BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    abstract Kind kind();

    /** True when the projection is a count (selectCountOf, COUNT(*)). */
    abstract boolean selectsCount();

    /**
     * Appends the whole statement to {@code query} and its parameter values to {@code args}.
     *
     * @param single for a SELECT without its own LIMIT, add LIMIT 1 (querySingle)
     */
    abstract void appendQuery(StringBuilder query, List<Object> args, boolean single);

    String tableName() {
        return SqlUtils.quoteIfNeeded(FlowManager.getTableName(table));
    }

    /** The SQL text, with ? where values are bound. */
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        appendQuery(query, new ArrayList<>(), false);
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    @Override
    public Cursor query() {
        return query(database());
    }

    /** Runs a SELECT and returns its cursor; any other statement is executed and null returned. */
    public Cursor query(DatabaseWrapper databaseWrapper) {
        if (kind() != Kind.SELECT) {
            execute(databaseWrapper);
            return null;
        }
        return runQuery(databaseWrapper, false);
    }

    private Cursor runQuery(DatabaseWrapper databaseWrapper, boolean single) {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args, single);
        return databaseWrapper.rawQuery(query.toString(), args.toArray());
    }

    private void requireSelect(String method) {
        if (kind() != Kind.SELECT) {
            throw new IllegalStateException(method + "() needs a SELECT, not: " + getQuery());
        }
    }

    @Override
    public List<T> queryList() {
        requireSelect("queryList");
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        try (Cursor cursor = runQuery(database(), false)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /** The first row as a model, or null when there is none. */
    @Override
    public T querySingle() {
        requireSelect("querySingle");
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        try (Cursor cursor = runQuery(database(), true)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    public long count() {
        return count(database());
    }

    /**
     * For a SELECT, the number of rows it yields (for selectCountOf/COUNT(*), the counted value);
     * for a DELETE or UPDATE, runs it and returns the number of rows it changed.
     */
    public long count(DatabaseWrapper databaseWrapper) {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args, false);
        if (kind() != Kind.SELECT) {
            return SqlUtils.executeUpdateDelete(databaseWrapper, query.toString(), args);
        }
        // Any other SELECT is wrapped in SELECT COUNT(*) so that its row count comes back; DBFlow
        // runs the query as written and returns the first column of its first row.
        String sql = selectsCount() ? query.toString() : "SELECT COUNT(*) FROM (" + query + ")";
        return SqlUtils.longForQuery(databaseWrapper, sql, args);
    }

    public boolean hasData(DatabaseWrapper databaseWrapper) {
        return count(databaseWrapper) > 0;
    }

    public void execute() {
        execute(database());
    }

    /** Runs the statement (a SELECT is run and its cursor closed). */
    public void execute(DatabaseWrapper databaseWrapper) {
        if (kind() == Kind.SELECT) {
            Cursor cursor = runQuery(databaseWrapper, false);
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args, false);
        SqlUtils.executeUpdateDelete(databaseWrapper, query.toString(), args);
    }
}
