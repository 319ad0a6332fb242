// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): conditions joined
// by AND/OR, e.g. a table adapter's primary key clause or a query's WHERE.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private final boolean useParenthesis;

    /** A new, empty group; conditions are added with and()/or(). */
    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    public static OperatorGroup clause(SQLOperator... conditions) {
        OperatorGroup group = clause();
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
        return group;
    }

    /** The top-level group of a WHERE clause: no parentheses around it. */
    static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    protected OperatorGroup(boolean useParenthesis) {
        this.useParenthesis = useParenthesis;
    }

    public OperatorGroup and(SQLOperator condition) {
        return add(condition, " AND ");
    }

    public OperatorGroup or(SQLOperator condition) {
        return add(condition, " OR ");
    }

    private OperatorGroup add(SQLOperator condition, String separator) {
        if (condition != null) {
            conditions.add(condition);
            separators.add(separator);
        }
        return this;
    }

    /**
     * This stub counts a group whose members are all empty groups as empty, and appending skips
     * such nested groups; DBFlow's isEmpty checks only whether the group's own list of conditions
     * is empty.
     */
    public boolean isEmpty() {
        for (SQLOperator condition : conditions) {
            if (!(condition instanceof OperatorGroup) || !((OperatorGroup) condition).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (isEmpty()) {
            return;
        }
        if (useParenthesis) {
            query.append('(');
        }
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup && ((OperatorGroup) condition).isEmpty()) {
                continue;
            }
            if (!first) {
                query.append(separators.get(i));
            }
            condition.appendConditionToQuery(query, args);
            first = false;
        }
        if (useParenthesis) {
            query.append(')');
        }
    }
}
