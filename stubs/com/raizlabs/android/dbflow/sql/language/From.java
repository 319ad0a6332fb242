// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the FROM part of a
// SELECT (SQLite.select(...).from(T)) or a DELETE (SQLite.delete(T)).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class From<T> extends BaseModelQueriable<T> {

    private final String queryBase;
    private final Kind kind;
    private final boolean selectsCount;

    From(String queryBase, Kind kind, boolean selectsCount, Class<T> table) {
        super(table);
        this.queryBase = queryBase;
        this.kind = kind;
        this.selectsCount = selectsCount;
    }

    /** WHERE the given conditions (joined by AND); none gives a Where to add to with and()/or(). */
    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    @Override
    Kind kind() {
        return kind;
    }

    @Override
    boolean selectsCount() {
        return selectsCount;
    }

    @Override
    void appendQuery(StringBuilder query, List<Object> args, boolean single) {
        query.append(queryBase).append("FROM ").append(tableName());
        if (single && kind == Kind.SELECT) {
            query.append(" LIMIT 1");
        }
    }
}
