// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): helpers the
// stand-in shares for quoting names and binding values as statement parameters.
package com.raizlabs.android.dbflow.sql;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteProgram;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public final class SqlUtils {

    private SqlUtils() {
    }

    /** `name`, unless it is already quoted (or is an expression such as COUNT(*)). */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.isEmpty() || name.startsWith("`") || name.contains("(") || name.equals("*")) {
            return name;
        }
        return "`" + name.replace("`", "``") + "`";
    }

    /** The bare name, without surrounding backticks. */
    public static String stripQuotes(String name) {
        if (name != null && name.length() >= 2 && name.startsWith("`") && name.endsWith("`")) {
            return name.substring(1, name.length() - 1).replace("``", "`");
        }
        return name;
    }

    /**
     * A value as SQLite stores it: null, Long, Double, String or byte[]. Booleans become 1/0,
     * enums their name() (as the table adapters store them), anything else its toString().
     */
    public static Object toBindable(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString();
    }

    /** Binds one parameter (1-based) of a DatabaseStatement. */
    public static void bind(DatabaseStatement statement, int index, Object value) {
        Object v = toBindable(value);
        if (v == null) {
            statement.bindNull(index);
        } else if (v instanceof Long) {
            statement.bindLong(index, (Long) v);
        } else if (v instanceof Double) {
            statement.bindDouble(index, (Double) v);
        } else if (v instanceof byte[]) {
            statement.bindBlob(index, (byte[]) v);
        } else {
            statement.bindString(index, (String) v);
        }
    }

    /** Binds one parameter (1-based) of a compiled SQLite program (a query or statement). */
    public static void bind(SQLiteProgram program, int index, Object value) {
        Object v = toBindable(value);
        if (v == null) {
            program.bindNull(index);
        } else if (v instanceof Long) {
            program.bindLong(index, (Long) v);
        } else if (v instanceof Double) {
            program.bindDouble(index, (Double) v);
        } else if (v instanceof byte[]) {
            program.bindBlob(index, (byte[]) v);
        } else {
            program.bindString(index, (String) v);
        }
    }

    private static DatabaseStatement compile(DatabaseWrapper database, String sql, List<Object> args) {
        DatabaseStatement statement = database.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            bind(statement, i + 1, args.get(i));
        }
        return statement;
    }

    /** The first column of the first row as a long; 0 when there is no row. */
    public static long longForQuery(DatabaseWrapper database, String sql, List<Object> args) {
        DatabaseStatement statement = compile(database, sql, args);
        try {
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException noRow) {
            return 0;
        } finally {
            statement.close();
        }
    }

    /** Runs an UPDATE or DELETE and returns the number of rows it changed. */
    public static long executeUpdateDelete(DatabaseWrapper database, String sql, List<Object> args) {
        DatabaseStatement statement = compile(database, sql, args);
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
