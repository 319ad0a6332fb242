// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow, not served by the registry): a column whose
// model type V is stored as T (the project's enums stored by name()); conditions take V.
package com.raizlabs.android.dbflow.sql.language.property;

public class WrapperProperty<T, V> extends Property<V> {

    public WrapperProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
