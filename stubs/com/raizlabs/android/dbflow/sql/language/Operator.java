// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): one column
// condition ("`col` = ?", "`col` IS NULL", "`col` NOT IN (?,?)"), made by the Property methods.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnQuery;
    private final String operation;
    private final Object value;

    /**
     * @param columnQuery the column as it appears in SQL, e.g. `visible`
     * @param operation   "=", "!=", ">", ...
     * @param value       the value already converted for the database (bound as a parameter)
     */
    public Operator(String columnQuery, String operation, Object value) {
        this.columnQuery = columnQuery;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        // A null value compared with = or != becomes IS NULL or IS NOT NULL in this stub, whereas
        // DBFlow writes "=NULL" into the SQL, which matches no row.
        if (value == null && "=".equals(operation)) {
            // "= NULL" never matches in SQL; a null comparison means the column is NULL.
            query.append(columnQuery).append(" IS NULL");
        } else if (value == null && "!=".equals(operation)) {
            query.append(columnQuery).append(" IS NOT NULL");
        } else {
            query.append(columnQuery).append(operation).append('?');
            args.add(value);
        }
    }

    /** "`col`=?" in the SET list of an UPDATE. */
    void appendAssignment(StringBuilder query, List<Object> args) {
        query.append(columnQuery).append("=?");
        args.add(value);
    }

    /** "`col` IN (?,?,...)" or "`col` NOT IN (...)"; an empty list is valid SQLite. */
    public static class In<T> implements SQLOperator {
        private final String columnQuery;
        private final boolean not;
        private final List<Object> values;

        public In(String columnQuery, boolean not, Collection<?> values) {
            this.columnQuery = columnQuery;
            this.not = not;
            this.values = new ArrayList<>(values);
        }

        @Override
        public void appendConditionToQuery(StringBuilder query, List<Object> args) {
            query.append(columnQuery).append(not ? " NOT IN (" : " IN (");
            for (int i = 0; i < values.size(); i++) {
                query.append(i == 0 ? "?" : ",?");
                args.add(values.get(i));
            }
            query.append(')');
        }
    }
}
