// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the SET part of an
// UPDATE; values are bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Set<T> extends BaseModelQueriable<T> {

    private final List<SQLOperator> assignments;

    Set(Class<T> table, SQLOperator... assignments) {
        super(table);
        for (SQLOperator assignment : assignments) {
            // This stub throws IllegalArgumentException for any assignment that is not an
            // Operator, while DBFlow's Set accepts any SQLOperator and writes the conditions
            // comma-separated.
            if (!(assignment instanceof Operator)) {
                throw new IllegalArgumentException("set() takes column = value operators, e.g. property.eq(value)");
            }
        }
        this.assignments = new ArrayList<>(Arrays.asList(assignments));
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    @Override
    Kind kind() {
        return Kind.UPDATE;
    }

    @Override
    boolean selectsCount() {
        return false;
    }

    @Override
    void appendQuery(StringBuilder query, List<Object> args, boolean single) {
        query.append("UPDATE ").append(tableName()).append(" SET ");
        for (int i = 0; i < assignments.size(); i++) {
            if (i > 0) {
                query.append(',');
            }
            ((Operator<?>) assignments.get(i)).appendAssignment(query, args);
        }
    }
}
