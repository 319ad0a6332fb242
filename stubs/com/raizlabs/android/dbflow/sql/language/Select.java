// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): the projection of
// a SELECT; from(T) names the table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String projection;
    private final boolean selectsCount;

    Select(String projection, boolean selectsCount) {
        this.projection = projection;
        this.selectsCount = selectsCount;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + projection + " ", BaseModelQueriable.Kind.SELECT, selectsCount, table);
    }
}
