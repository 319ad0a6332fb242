// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): UPDATE of a table
// (SQLite.update(T).set(...)).
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** SET the columns of the given "column = value" operators, e.g. set(VISIBLE.eq(false)). */
    public Set<T> set(SQLOperator... assignments) {
        return new Set<>(table, assignments);
    }
}
