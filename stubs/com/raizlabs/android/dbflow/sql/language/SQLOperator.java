// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a condition that
// writes itself into a WHERE clause, its values going to the statement as ? parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * DBFlow's SQLOperator writes into a QueryBuilder and puts values into the SQL text as escaped
 * literals; this one collects them in args for binding.
 */
public interface SQLOperator {

    /** Appends the condition's SQL to {@code query} and its values, in order, to {@code args}. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
