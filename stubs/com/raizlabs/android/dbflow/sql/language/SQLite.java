// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): entry point of the
// query language: SQLite.select(...).from(T).where(...)..., selectCountOf, delete(T), update(T).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /** SELECT the given columns/methods, or * when none are given. */
    public static Select select(IProperty... properties) {
        boolean counts = properties.length == 1 && properties[0] instanceof Method
                && ((Method) properties[0]).isCount();
        return new Select(properties.length == 0 ? "*" : join(properties), counts);
    }

    /** SELECT COUNT(*) or COUNT(properties), e.g. selectCountOf(prop.distinct()). */
    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(" + (properties.length == 0 ? "*" : join(properties)) + ")", true);
    }

    /** DELETE FROM the table; add where(...) to restrict it. */
    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE ", BaseModelQueriable.Kind.DELETE, false, table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    private static String join(IProperty[] properties) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(properties[i].getQuery());
        }
        return builder.toString();
    }
}
