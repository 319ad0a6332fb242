// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a column of a
// table, making the conditions the project queries with (eq, is, notEq, greaterThan, notIn).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;
    private final String query;

    public Property(Class<?> table, String columnName) {
        this(table, columnName, SqlUtils.quoteIfNeeded(columnName));
    }

    Property(Class<?> table, String columnName, String query) {
        this.table = table;
        this.columnName = columnName;
        this.query = query;
    }

    public Class<?> getTable() {
        return table;
    }

    /** The bare column name. */
    public String getColumnName() {
        return columnName;
    }

    @Override
    public String getQuery() {
        return query;
    }

    /** The quoted column name, e.g. `fitnessLevel` (migrations add columns by it). */
    @Override
    public String toString() {
        return query;
    }

    /** The value as it is stored in the column; a TypeConvertedProperty runs its converter. */
    protected Object toDatabaseValue(Object value) {
        return value;
    }

    /** column = value; a null value means the column IS NULL. */
    public Operator<T> eq(T value) {
        return new Operator<>(query, "=", toDatabaseValue(value));
    }

    /** Same as eq. */
    public Operator<T> is(T value) {
        return eq(value);
    }

    /** column != value; a null value means the column IS NOT NULL. */
    public Operator<T> notEq(T value) {
        return new Operator<>(query, "!=", toDatabaseValue(value));
    }

    public Operator<T> greaterThan(T value) {
        return new Operator<>(query, ">", toDatabaseValue(value));
    }

    /** column NOT IN (values...) */
    public Operator.In<T> notIn(Collection<T> values) {
        List<Object> converted = new ArrayList<>(values.size());
        for (T value : values) {
            converted.add(toDatabaseValue(value));
        }
        return new Operator.In<>(query, true, converted);
    }

    /** DISTINCT column, e.g. for selectCountOf(property.distinct()). */
    public Property<T> distinct() {
        return new Property<>(table, columnName, "DISTINCT " + query);
    }
}
