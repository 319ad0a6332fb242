// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): SQL functions in a
// projection; the project selects COUNT(*).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    private final String query;
    private final boolean counts;

    /** COUNT(*) */
    public static Method count() {
        return new Method("COUNT(*)", true);
    }

    private Method(String query, boolean counts) {
        this.query = query;
        this.counts = counts;
    }

    /** True for COUNT: a select of it alone yields a row count. */
    boolean isCount() {
        return counts;
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return query;
    }
}
