// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): WHERE, ORDER BY,
// LIMIT and OFFSET of a SELECT, DELETE or UPDATE.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class Where<T> extends BaseModelQueriable<T> {

    private final BaseModelQueriable<T> whereBase;
    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause();
    private final List<String> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(BaseModelQueriable<T> whereBase) {
        super(whereBase.getTable());
        this.whereBase = whereBase;
    }

    public Where<T> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        operatorGroup.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBys.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    Kind kind() {
        return whereBase.kind();
    }

    @Override
    boolean selectsCount() {
        return whereBase.selectsCount();
    }

    @Override
    void appendQuery(StringBuilder query, List<Object> args, boolean single) {
        whereBase.appendQuery(query, args, false);
        if (!operatorGroup.isEmpty()) {
            query.append(" WHERE ");
            operatorGroup.appendConditionToQuery(query, args);
        }
        if (!orderBys.isEmpty()) {
            query.append(" ORDER BY ").append(String.join(",", orderBys));
        }
        // This stub writes LIMIT and OFFSET only when the base is a SELECT; DBFlow's Where appends
        // them to whatever query it ends, DELETE and UPDATE included.
        if (kind() == Kind.SELECT) {
            int rowLimit = single && limit < 0 ? 1 : limit;
            if (rowLimit >= 0 || offset >= 0) {
                // SQLite has no OFFSET without LIMIT; -1 means no limit.
                query.append(" LIMIT ").append(rowLimit >= 0 ? rowLimit : -1);
            }
            if (offset >= 0) {
                query.append(" OFFSET ").append(offset);
            }
        }
    }
}
